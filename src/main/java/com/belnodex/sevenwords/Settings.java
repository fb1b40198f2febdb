/*
 * Holds process-wide mutable defaults: database version, start level, coin count, sound flag and
 * language code.
 */
package com.belnodex.sevenwords;

public class Settings {
    public static int dbVersion = 0;
    public static int startLevel = 1;
    public static int coins = 100;
    public static boolean soundEnabled = true;
    public static String language = "en";

}
