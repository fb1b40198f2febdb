// Stand-in for the consent SDK's form listener, not rebuilt.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    // Loaded.
    public void a() {
    }

    // Opened.
    public void b() {
    }

    // Closed.
    public void a(ConsentStatus status, Boolean userPrefersAdFree) {
    }

    // Failed.
    public void a(String errorDescription) {
    }
}
