/*
 * Shows the splash layout while a background thread loads the "_setting" preferences, runs
 * PuzzleFiller.fill once if dbVersion is below 1, and saves. After a 3000 ms wait it starts
 * MainActivity on the UI thread and finishes.
 */
package com.belnodex.sevenwords;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SplashScreen extends AppCompatActivity {
	private static int splashDelayMs = 3000;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		if (getResources().getConfiguration().orientation == Configuration
				.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		try {
			getWindow().setFlags(WindowManager.LayoutParams
					.FLAG_FULLSCREEN, WindowManager.LayoutParams
					.FLAG_FULLSCREEN);
		} catch (Exception err) {
			err.printStackTrace();

		}
		new Thread(() -> {
			// load settings
			PrefsStore store = new PrefsStore(this, "_setting");
			store.loadSettings();
			// one-time setup on first run
			if (Settings.dbVersion < 1) {
				com.google.android.gms.a.PuzzleFiller.fill(this);
				// dbVersion is set only after fill returns and is saved just below, so later
				// launches skip the fill.
				Settings.dbVersion = 1;
			}
			store.saveSettings();

			try {

				// The delay starts after the setup work, so the splash lasts that work plus 3
				// seconds.
				Thread.sleep(splashDelayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			runOnUiThread(() -> {
				startActivity(new Intent(SplashScreen.this, MainActivity.class));
				finish();
			});
		}).start();
	}
}
