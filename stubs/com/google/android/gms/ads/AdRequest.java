// Stand-in for the ads SDK's ad request and its builder, not rebuilt: it only gathers the request's
// test devices and network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private final Bundle parameters;

    private AdRequest(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle a() {
        return parameters;
    }

    public static final class Builder {
        private final Bundle parameters = new Bundle();

        public Builder addTestDevice(String deviceId) {
            parameters.putString("testDevice", deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            parameters.putBundle(adapter.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(parameters);
        }
    }
}
