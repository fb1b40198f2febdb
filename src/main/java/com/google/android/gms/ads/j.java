package com.google.android.gms.ads;

public class j {
    public static boolean a(){
        // The prefix is stored one character up.
        String pref = a("db.bqq.qvc.");
        // Four ';'-separated parts in fixed order: part 0 becomes the app id after "~", parts 1 to
        // 3 the ad units after "/".
        String password = "0000000000;0000000000;0000000000;0000000000";
        i.a = pref+"0000000000000000~"+password.split(";")[0];
        i.b = pref+"0000000000000000/"+password.split(";")[1];
        i.c = pref+"0000000000000000/"+password.split(";")[2];
        i.d = pref+"0000000000000000/"+password.split(";")[3];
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
