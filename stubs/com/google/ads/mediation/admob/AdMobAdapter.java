// Stand-in for the ads SDK's mediation adapter, not rebuilt: only its class names the request's
// network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
