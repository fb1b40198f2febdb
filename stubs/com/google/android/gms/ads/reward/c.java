// Stand-in for the ads SDK's rewarded video listener, not rebuilt.
package com.google.android.gms.ads.reward;

public interface c {
    // The video was closed.
    void a();

    // The video earned its reward.
    void a(RewardItem item);

    // The video failed to load.
    void a(int errorCode);

    void b();

    void c();

    void d();

    void e();

    void f();
}
