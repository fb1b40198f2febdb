// Stand-in for the ads SDK's reward, not rebuilt.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
