// Stand-in for the ads SDK's rewarded video event listener, not rebuilt.
package com.google.android.gms.ads.reward;

public interface d {
}
