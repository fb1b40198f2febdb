// Stand-in for the consent SDK's update listener, not rebuilt.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    // The consent status is known.
    void a(ConsentStatus status);

    // The update failed.
    void a(String errorDescription);
}
