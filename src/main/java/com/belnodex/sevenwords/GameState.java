/*
 * Holds a game snapshot (level, words, puzzle text, coins, sound and completion flags, progress,
 * hint count) as a Parcelable. writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that same order.
 */
package com.belnodex.sevenwords;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GameState implements Parcelable {

	public static final Creator<GameState> CREATOR = new Creator<GameState>() {
		@Override
		public GameState createFromParcel(Parcel in) {
			return new GameState(in);
		}

		@Override
		public GameState[] newArray(int size) {
			return new GameState[size];
		}
	};
	public int level = 0;
	public List<String> words;
	public String puzzleText;
	public int coins = 0;
	public boolean completed;
	public boolean soundOn;
	public float progress;
	public int hintCount;

	/**
	 * Reads must mirror writeToParcel field for field, because reordering either side shifts every
	 * later value. Each boolean travels as one byte, and any nonzero byte means true.
	 */
	protected GameState(Parcel in) {
		completed = in.readByte() != 0;
		soundOn = in.readByte() != 0;
		progress = in.readFloat();
		coins = in.readInt();
		level = in.readInt();
		hintCount = in.readInt();
		this.words = in.createStringArrayList();
		this.puzzleText = in.readString();
	}

	/**
	 * Leaves level, coins and hintCount at 0 and puzzleText null, and starts words as an empty
	 * list.
	 */
	public GameState(boolean completed, boolean soundOn, float progress) {
		this.soundOn = soundOn;
		this.completed = completed;
		this.progress = progress;
		this.words = new ArrayList<>();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (completed ? 1 : 0));
		dest.writeByte((byte) (soundOn ? 1 : 0));
		dest.writeFloat(progress);
		dest.writeInt(coins);
		dest.writeInt(level);
		dest.writeInt(hintCount);
		dest.writeStringList(this.words);
		dest.writeString(this.puzzleText);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
