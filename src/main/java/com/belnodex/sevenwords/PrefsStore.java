/*
 * Saves two groups of static game state to a private SharedPreferences file named by the caller,
 * and loads them back. The constructor opens the file and keeps one editor. Each save method
 * copies its group of static fields into that editor and commits synchronously. Each load method
 * writes the stored values back into the same static fields. A group's save and load must use the
 * same key strings.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.content.SharedPreferences;

public class  PrefsStore {
    private Context context;
    private SharedPreferences.Editor editor;
    private  SharedPreferences prefs;

    private  int mode=Context.MODE_PRIVATE;

    /**
     * The name picks the preferences file, so instances with different names keep separate key
     * sets; the activity opens one for Settings and one for PromoState.
     */
    public PrefsStore(Context context,String name) {
        this.context=context;

        this.prefs= context.getSharedPreferences(name,mode);
        this.editor=prefs.edit();

    }

    public void saveSettings(){
        // "level_open" holds startLevel. Renaming a key drops its stored value.
        editor.putInt("dbVersion",Settings.dbVersion);
        editor.putBoolean("sound",Settings.soundEnabled);
        editor.putString("lang",Settings.language);
        editor.putInt("coins",Settings.coins);
        editor.putInt("level_open",Settings.startLevel);

        editor.commit();
    }

    public void loadSettings(){
        // Each getter uses the field's current value as its default, so a key that was never saved
        // leaves that static field unchanged, for example on a fresh install.
        Settings.dbVersion=prefs.getInt("dbVersion",Settings.dbVersion);
        Settings.soundEnabled=prefs.getBoolean("sound",Settings.soundEnabled);
        Settings.language=prefs.getString("lang",Settings.language);
        Settings.coins=prefs.getInt("coins",Settings.coins);
        Settings.startLevel=prefs.getInt("level_open",Settings.startLevel);


    }

    public void saveAppFlags(){
        editor.putBoolean("firstuse", PromoState.firstUse);
        editor.putBoolean("shared",PromoState.shared);
        editor.putBoolean("rated",PromoState.rated);
        editor.putInt("liked",PromoState.liked);
        editor.putInt("dwAppIndex",PromoState.appIndex);
        editor.putInt("dwAppAttps",PromoState.appAttempts);
        editor.putString("dwAppPackage",PromoState.appPackage);
        editor.putLong("lastDown",PromoState.lastDown);
        editor.commit();
    }

    public void loadAppFlags(){
        PromoState.firstUse= prefs.getBoolean("firstuse",PromoState.firstUse);
        PromoState.shared=prefs.getBoolean("shared",PromoState.shared);
        PromoState.rated=prefs.getBoolean("rated",PromoState.rated);
        PromoState.liked=prefs.getInt("liked",PromoState.liked);
        PromoState.appIndex=prefs.getInt("dwAppIndex",PromoState.appIndex);
        PromoState.appAttempts=prefs.getInt("dwAppAttps",PromoState.appAttempts);
        PromoState.appPackage=prefs.getString("dwAppPackage",PromoState.appPackage);
        PromoState.lastDown=prefs.getLong("lastDown",PromoState.lastDown);
    }
}
