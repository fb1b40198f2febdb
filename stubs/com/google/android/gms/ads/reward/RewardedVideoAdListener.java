// Stand-in for the ads SDK's rewarded video listener, not rebuilt.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener extends c {
}
