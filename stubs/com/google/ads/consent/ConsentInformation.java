// Stand-in for the consent SDK's consent information, not rebuilt: it answers with the status last
// set (UNKNOWN at first) and a device outside the EEA.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation a(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    // Requests the status for the publishers.
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.a(status);
    }

    public void a(ConsentStatus status) {
        this.status = status;
    }

    // Whether the device is in the EEA or its place is unknown.
    public boolean e() {
        return false;
    }
}
