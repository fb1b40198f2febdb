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

        // Adds a test device.
        public Builder b(String deviceId) {
            parameters.putString("testDevice", deviceId);
            return this;
        }

        // Adds a mediation adapter's network extras.
        public Builder a(Class<?> adapter, Bundle extras) {
            parameters.putBundle(adapter.getName(), extras);
            return this;
        }

        public AdRequest a() {
            return new AdRequest(parameters);
        }
    }
}
