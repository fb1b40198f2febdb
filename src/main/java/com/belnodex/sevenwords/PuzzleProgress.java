/*
 * Realm model for one level's record, which can also be passed through a Parcel. It holds the
 * level number, language, progress, words, solution and a status string. The activity finds a
 * record by number and language and updates its status inside Realm transactions. writeToParcel
 * and the Parcel constructor must use the same field order.
 */
package com.belnodex.sevenwords;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class PuzzleProgress extends RealmObject implements Parcelable {

    public static final Creator< PuzzleProgress > CREATOR = new Creator< PuzzleProgress >() {
        public PuzzleProgress createFromParcel(Parcel in) {
            return new PuzzleProgress(in);
        }
        
        public PuzzleProgress[] newArray(int size) {
            return new PuzzleProgress[size];
        }

    };

    /**
     * Queries refer to this field and lang by the names "num" and "lang", so renaming either field
     * breaks those lookups.
     */
    private int num;

    private int lang;
    private int progress;
    private String words;
    private String solution;
    private String status;
    private int index;

    /**
     * Realm creates instances through this public no-argument constructor.
     */
    public PuzzleProgress() {
    }

    /**
     * Reads num, index, lang, progress, solution, words and status in exactly the order
     * writeToParcel writes them. Swapping two ints in either method would silently swap their
     * values.
     */
    protected PuzzleProgress(Parcel in) {
        num = in.readInt();
        index = in.readInt();
        lang = in.readInt();
        progress = in.readInt();
        solution = in.readString();
        words = in.readString();
        status = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeInt(index);
        dest.writeInt(lang);
        dest.writeInt(progress);
        dest.writeString(solution);
        dest.writeString(words);
        dest.writeString(status);
    }

    public int getNumber() {
        return num;
    }

    /**
     * The grid's row count, kept in index; lang stays the language code that levels are queried by.
     */
    public int getLanguage() {
        return index;
    }

    public void setLanguage(int language) {
        index = language;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    /**
     * Words of the puzzle separated by '_'.
     */
    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 because the record holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

}
