// Stand-in for the ads SDK's rewarded video listener, not rebuilt.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem item);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void b();

    void c();

    void d();

    void e();

    void f();
}
