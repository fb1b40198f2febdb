/*
 * Rebuilds the four AdHelper ids from a shifted prefix, a fixed middle part and four parts of a
 * ';'-separated string, then reports success. It must run before AdHelper initializes or loads
 * anything, because those methods read the ids at call time.
 */
package com.google.android.gms.ads;

public class AdIds {
    public static boolean load(){
        // The prefix is stored one character up.
        String pref = a("db.bqq.qvc.");
        // Four ';'-separated parts in fixed order: part 0 becomes the app id after "~", parts 1 to
        // 3 the ad units after "/".
        String ids = "0000000000;0000000000;0000000000;0000000000";
        // split runs again for each id. If a part is missing, the index throws
        // ArrayIndexOutOfBoundsException.
        AdHelper.appId = pref+"0000000000000000~"+ids.split(";")[0];
        AdHelper.bannerId = pref+"0000000000000000/"+ids.split(";")[1];
        AdHelper.rewardedVideoId = pref+"0000000000000000/"+ids.split(";")[2];
        AdHelper.interstitialId = pref+"0000000000000000/"+ids.split(";")[3];
        // Always returns true.
        return true;
    }

    // Shifts every character down by one.
    private static String a(String ci){
        char[] chars = ci.toCharArray();
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            result += (char)(chars[i] - 1);
        }
        return result;
    }
}
