package com.belnodex.sevenwords;

/**
 * Static, process-wide values; every reader shares the same copies.
 */
public class Settings {
    public static int currentLevel = 0;
    public static int startLevel = 1;
    public static int maxScore = 100;
    public static boolean soundEnabled = true;
    public static String language = "en";

}
