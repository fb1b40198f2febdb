/*
 * Runs one puzzle screen. onCreate opens two preference stores and a Realm, sets up ads and
 * dialogs, reads the puzzle number from the "_puzzle" extra, loads the matching PuzzleProgress row
 * by number and language code, and then calls setupViews, which wires the bar, hint, share and
 * word-field taps and the WordBoard callbacks. Board callbacks write the board status into that
 * Realm row and drive the solved indicator, and a win shows a dialog that starts the next puzzle
 * in a new activity. Coins live in the static Settings.coins and are shown on barView. Sounds come
 * from a SoundPool that is rebuilt lazily after each pause.
 */
package com.belnodex.sevenwords;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.permissions.helper.base.PermissionActivity;
import app.permissions.helper.base.PermissionCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdHelper;
import com.google.android.gms.ads.AdIds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.RewardHelper;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;

public class PuzzleActivity extends PermissionActivity {

	/**
	 * Static, so the count survives this activity being finished on each back press and replaced
	 * by a new instance.
	 */
	static int adCounter = 0;
	@BindView(R.id.barView)
	CountdownView barView;
	@BindView(R.id.image)
	ImageView image;
	@BindView(R.id.numSolvedView)
	SolvedIndicatorView numSolvedView;
	@BindView(R.id.wordField)
	TextView wordField;
	@BindView(R.id.hintBtn)
	ImageView hintBtn;
	@BindView(R.id.shortcut)
	ImageView shareBtn;
	@BindView(R.id.radio)
	WordBoard apartWordView;
	/**
	 * Both dialogs are built in onCreate through createNextDialog. createCoinDialog rebuilds
	 * storeDialog after each coin reward, so its buttons follow the new PromoState flags.
	 */
	DialogFragment winDialog;
	DialogFragment storeDialog;
	/**
	 * Created in onCreate on the main thread, so its delayed posts run on the UI thread.
	 */
	Handler handler;
	/**
	 * coinPrefs ("_setting") is saved after hint spending, level rewards and bar coin updates.
	 * appPrefs ("_app") loads and saves the app flags.
	 */
	PrefsStore coinPrefs;
	PrefsStore appPrefs;
	RewardHelper rewardHelper;
	RewardedVideoAd rewardedAd;
	InterstitialAd interstitialAd;
	Realm realm;
	PuzzleProgress puzzle;
	int puzzleNumber;

	// sound pool
	SoundPool soundPool;
	/**
	 * Sample ids belong to the current soundPool. getSoundPool reassigns every one of them
	 * whenever it builds a new pool.
	 */
	int puzzleSoundId;
	int clickSoundId;
	int backSoundId;
	int coinSoundId;
	int failedSoundId;
	int showSoundId;
	int solveSoundId;
	int winSoundId;


	/**
	 * Reads the asset "pics/<number>.f" for the current puzzle and closes it; on IOException the
	 * image keeps whatever drawable it already had.
	 */
	protected void loadBackgroundPicture() {
		try (InputStream in = getAssets().open("pics/" + puzzle.getNumber() + ".f")) {
			final Drawable d = Drawable.createFromStream(in, null);
			image.setImageDrawable(d);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setupViews() {
		barView.setOnBackListener(view -> {
			playSound(backSoundId);
			onBackPressed();

			// Counts back taps across instances. Starting from 0, the first two taps only raise it
			// to 1 and 2, and the third shows the ad if one is loaded and resets to 0. With no ad
			// loaded the count keeps climbing until a tap finds one loaded.
			if (interstitialAd.isLoaded() && adCounter > 1) {
				interstitialAd.show();
				adCounter = 0;
			} else {
				adCounter++;
			}


		});
		barView.setTargetValue(Settings.coins);
		barView.setTitle(getString(R.string.level) + " " + puzzle.getNumber());
		barView.setCoinButtonListener(v -> {
			playSound(backSoundId);
			// The isAdded check keeps a repeated tap from adding the same fragment while it is
			// already shown.
			if (!storeDialog.isAdded()) {
				storeDialog.show(getFragmentManager(), "store");
			}

		});
		// Saves settings each time the bar reports a coin update.
		barView.setOnCoinUpdatedListener(v -> {
			coinPrefs.saveSettings();

		});
		loadBackgroundPicture();
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playSound(clickSoundId);
				shareWithPermission();

			}
		});
		hintBtn.setOnClickListener(view -> {
			playSound(clickSoundId);

			// A hint costs 25 coins. With 30 coins the board reveals a hint, 5 remain, the bar
			// animates down in red and settings are saved. With 24 or fewer the store opens
			// instead.
			if (Settings.coins >= 25) {
				apartWordView.revealHint();
				Settings.coins -= 25;
				barView.animateTo(Settings.coins, Color.RED);
				coinPrefs.saveSettings();
			} else if (!storeDialog.isAdded()) {
				// show store dialog box
				storeDialog.show(getFragmentManager(), "Store");

			}

		});
		wordField.setOnClickListener(view -> {
			apartWordView.reset();
			// Clearing waits 300 ms while the 800 ms shake plays on the still-visible text.
			handler.postDelayed(() -> wordField.setText(""), 300);
			YoYo.with(Techniques.Shake).duration(800).playOn(wordField);

		});
		// setupWordListener calls apartWordView.setup(puzzle) before getColor is read below.
		setupWordListener();

		// set up the solved indicator
		final String puzzleText = puzzle.getWords();
		// Words are joined with "_", so the part count sizes the indicator: "ONE_TWO_SIX" gives 3
		// circles. String.split drops trailing empty parts.
		final String array[] = puzzleText.split("_");
		// setup must come before setCurrentColor, because it creates the color list that
		// setCurrentColor writes into.
		this.numSolvedView.setup(array.length);
		this.numSolvedView.setCurrentColor(this.apartWordView.getColor());
		playEntranceAnimations();


	}

	private void setupWordListener() {
		apartWordView.setup(puzzle);
		apartWordView.setOnStatusChangeListener(new WordBoard.StatusListener() {
			@Override
			public void onGroupCompleted(final WordBoard wordBoard, final
			String text) {
				// Advances the indicator, then persists the board status inside a Realm write
				// transaction, which changes to managed objects require.
				numSolvedView.addSolvedColor(wordBoard.getColor());
				realm.executeTransaction(realm -> puzzle.setStatus(wordBoard.getStatus()));
				apartWordView.reset();
				wordField.setText(text);
				wordField.setTextColor(0xFF4EC99E);
				// Shows the found text for 1000 ms, then clears it and restores the 0xFFFFFFFF
				// text color.
				handler.postDelayed(() -> {
					wordField.setText("");
					wordField.setTextColor(0xFFFFFFFF);
				}, 1000);
			}

			@Override
			public void onStatusChanged(final WordBoard wordBoard) {
				// Persists any other status change the same way and clears the field.
				realm.executeTransaction(realm -> puzzle.setStatus(wordBoard.getStatus()));
				apartWordView.reset();
				wordField.setText("");
			}
		});
		apartWordView.setOnWinListener(radioGroup -> {
			winDialog.show(getFragmentManager(), "win");
			// Only finishing the puzzle numbered Settings.startLevel pays 15 coins and raises
			// startLevel, so replaying an earlier puzzle pays nothing. For example, startLevel 12
			// with puzzle 12 gives 15 coins and sets startLevel to 13.
			if (puzzle.getNumber() == Settings.startLevel) {
				Settings.coins += 15;
				barView.animateTo(Settings.coins, Color.GREEN);
				Settings.startLevel++;
				coinPrefs.saveSettings();
			}
			// Empties the saved status once the puzzle is won.
			realm.executeTransaction(realm -> puzzle.setStatus(""));
			playSound(winSoundId);

		});
		apartWordView.setOnSelectListener(value -> {
			if (value != null) {
				// Caps the shown selection at 15 characters, so a 20-character value shows only
				// its first 15. A null value leaves the field unchanged.
				final String text = (value.length() > 15) ? value.substring(0,
						15) : value;
				wordField.setText(text);
			}
		});

		// set up the sound communicator
		this.apartWordView.setSoundCommunicator(new WordBoard
				.SoundCommunicator() {
			@Override
			public void playSuccess() {
				playSound(solveSoundId);
			}

			@Override
			public void playError() {
				playSound(showSoundId);
			}
		});
	}

	/**
	 * This method introduces some animation in the views.
	 */
	private void playEntranceAnimations() {
		final Animation downAnimation = AnimationUtils.loadAnimation(this,
				R.anim.landing);
		apartWordView.startAnimation(downAnimation);

		// animate the hint buttons
		YoYo.with(Techniques.FadeIn).duration(2600).playOn(hintBtn);
		YoYo.with(Techniques.FadeIn).duration(2600).playOn(shareBtn);
		YoYo.with(Techniques.FadeIn).duration(2000).playOn(wordField);
		YoYo.with(Techniques.BounceInUp).duration(2500).playOn(apartWordView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle);
		ButterKnife.bind(this);
		// Locks to portrait only when the screen is already in portrait, so a landscape start is
		// left free to rotate.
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

		// init the prefs store
		appPrefs = new PrefsStore(this, "_app");
		coinPrefs = new PrefsStore(this, "_setting");

		this.handler = new Handler();
		// The flags load before createNextDialog builds the store buttons.
		appPrefs.loadAppFlags();

		// create the realm object
		this.realm = Realm.getDefaultInstance();
		initAds();
		// create store and win dialogs
		createNextDialog();
		// requested puzzle number
		puzzleNumber = getIntent().getIntExtra("_puzzle", Settings.startLevel);
		if (puzzleNumber > 126) {
			// cap at the last puzzle
			puzzleNumber = 126;
		}
		// Load the desired puzzle
		puzzle = realm
				.where(PuzzleProgress.class)
				.equalTo("num", puzzleNumber)
				.equalTo("lang", getLanguageCode())
				.findFirst();
		setupViews();
	}

	/**
	 * Maps Settings.language to the "lang" value stored on PuzzleProgress rows: "en" gives 1, "fr"
	 * gives 2 and any other code gives 0.
	 */
	public int getLanguageCode() {
		switch (Settings.language) {
			case "en":
				return 1;
			case "fr":
				return 2;
			default:
				return 0;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Settings.coins is static and may change while this activity is stopped, so the bar is
		// refreshed each time it starts.
		barView.setTargetValue(Settings.coins);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle to the rewarded ad, paired with pause in onPause and destroy in
		// onDestroy.
		this.rewardedAd.resume(this);
		// Rebuilds the pool that onPause released, so the samples load before the first tap.
		getSoundPool();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pool is released and nulled on every pause; onResume builds a new one through
		// getSoundPool() and reloads every sound id.
		this.rewardedAd.pause(this);

		if (this.soundPool != null) {
			this.soundPool.release();
		}
		this.soundPool = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.rewardedAd.destroy(this);
		// Closing the realm also ends use of the managed puzzle row.
		this.realm.close();
	}

	private void initAds() {
		// The rewarded and interstitial ads are created only when AdIds.load() returns true. The
		// RewardHelper below is created either way.
		if (AdIds.load()) {
			AdHelper.initialize(this);
			AdHelper.addBanner(this, (ViewGroup) findViewById(R.id.vp));
			rewardedAd = AdHelper.createRewardedVideoAd(this,
					new RewardedVideoAdListener() {
						@Override
						public void onRewardedVideoAdClosed() {
							// Loads the next video as soon as one closes, so the store's video
							// button has one ready.
							AdHelper.loadRewardedVideoAd(rewardedAd);
						}


						@Override
						public void b() {

						}

						@Override
						public void c() {

						}

						@Override
						public void onRewardedVideoAdFailedToLoad(int errorCode) {

						}

						@Override
						public void d() {

						}

						@Override
						public void e() {

						}

						@Override
						public void f() {

						}

						@Override
						public void onRewarded(RewardItem rewardItem) {
							// Each completed video grants 15 coins and animates the bar in green.
							Settings.coins += 15;
							barView.animateTo(Settings.coins, Color
									.GREEN);
						}
					});
			AdHelper.loadRewardedVideoAd(rewardedAd);
			interstitialAd = AdHelper.createInterstitial(this);
		}
		rewardHelper = new RewardHelper(this,
				value -> {
					Settings.coins += value;
					barView.animateTo(Settings.coins, Color
							.GREEN);
				});
	}

	private void createNextDialog() {

		createCoinDialog();
		// The win dialog has one "_continue" button and cannot be cancelled. Tapping it starts a
		// new PuzzleActivity for the next number and finishes this one. For example, puzzle 7
		// passes 8, while 126 passes 127, which onCreate clamps back to 126.
		winDialog = new ResultDialog.Builder(this)
				.setBackgroundRes(R.drawable.win_dialog)
				.setAnimation(R.style.zoomAnimation)
				.setSingleButton("_continue")
				.setListener(new ResultDialog.ButtonListener() {
					@Override
					public void onPrimaryClick(final ResultDialog dialog) {
						dialog.dismiss();
						Intent intent = new Intent(PuzzleActivity.this,
								PuzzleActivity.class);
						int nextPuzzleNum = puzzle.getNumber() + 1;
						intent.putExtra("_puzzle", nextPuzzleNum);
						startActivity(intent);

						finish();
					}

					@Override
					public void onSecondaryClick(final ResultDialog dialog) {

					}

					@Override
					public void onTertiaryClick(ResultDialog dialog) {

					}
				})
				.setCancelable(false)
				.build();
	}

	/**
	 * Buttons follow PromoState: the second slot is "_coins2" until that offer is done, then
	 * "_coins5" only when the repeat offer is ready; the third is "_coins3" until done, then
	 * "_coins4" while liked is at most 1.
	 */
	private void createCoinDialog() {
		ResultDialog.Builder builder = new ResultDialog.Builder(this)
				.setBackgroundRes(R.drawable.get_coins_dialog)
				.setAnimation(R.style.zoomAnimation);
		builder.addButton("_coins1");
		if (!PromoState.shared) {
			builder.addButton("_coins2");
		} else if (PromoState.hasPromoApp(this)) {
			builder.addButton("_coins5");
		}

		if (!PromoState.rated) {
			builder.addButton("_coins3");

		} else if (PromoState.liked <= 1) {
			builder.addButton("_coins4");
		}
		// The primary button plays a rewarded video, the secondary handles the share or app offer,
		// and the tertiary handles the rate or like offer.
		storeDialog = builder.setListener(new ResultDialog.ButtonListener() {
			@Override
			public void onPrimaryClick(final ResultDialog dialog) {
				playSound(clickSoundId);
				// Without a loaded video a toast shows, and the dialog still closes.
				if (rewardedAd.isLoaded()) {
					rewardedAd.show();
				} else {
					Toast.makeText(PuzzleActivity.this, getResources().getString(R.string.vidoeError), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}

			@Override
			public void onSecondaryClick(final ResultDialog dialog) {
				playSound(clickSoundId);
				if (!PromoState.shared) {
					PromoState.openSharePage(dialog.getActivity());
					// The share page opens either way, but the flag is set and 100 coins are
					// granted only when the device is online at tap time.
					if (PromoState.isOnline(dialog.getActivity())) {
						PromoState.shared = true;
						rewardCoins(100);
					}
				} else {
					if (PromoState.isOnline(dialog.getActivity())) {
						PromoState.openAppPage(dialog.getActivity());
						// Each online tap opens the app page, and the offer pays on the second
						// tap. The first tap only raises appAttempts from 0 to 1. The second
						// records the time, moves appIndex on, resets attempts and grants 100
						// coins.
						if (PromoState.appAttempts > 0) {
							PromoState.lastDown = System.currentTimeMillis();
							PromoState.appIndex++;
							PromoState.appAttempts = 0;
							PromoState.appPackage = "*";
							rewardCoins(100);
						} else {
							PromoState.appAttempts++;
						}
					} else {
						Toast.makeText(dialog.getActivity(), getResources().getString(R.string.appError), Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onTertiaryClick(ResultDialog dialog) {
				playSound(clickSoundId);
				if (!PromoState.rated) {
					PromoState.openRatePage(dialog.getActivity());
					if (PromoState.isOnline(dialog.getActivity())) {
						PromoState.rated = true;
						rewardCoins(100);
					}
				} else if (PromoState.liked <= 1) {
					PromoState.openLikePage(dialog.getActivity());
					if (PromoState.isOnline(dialog.getActivity())) {
						// Online like taps count up liked, and only the step from 1 to 2 pays 100
						// coins. At 2 the rebuilt dialog no longer offers this button.
						PromoState.liked++;
						if (PromoState.liked == 2) {
							rewardCoins(100);
						}
					}
				}
				dialog.dismiss();
			}
		}).build();
	}

	private void rewardCoins(final int increment) {
		// Coins are added after a 4000 ms sleep, first on a background thread and then on the UI
		// thread. The app flags are saved and the store dialog rebuilt immediately, before the
		// coins change.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
				}
				runOnUiThread(() -> {
					Settings.coins += increment;
					barView.animateTo(Settings.coins,
							Color.GREEN);
				});
			}
		}.start();
		appPrefs.saveAppFlags();
		createCoinDialog();
	}

	public void shareWithPermission() {
		// Sharing needs write-storage permission. The granted and already-granted paths both
		// share, and a denial does nothing.
		if (hasPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			shareImage();
		} else {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
				@Override
				public void onGranted() {
					shareImage();
				}

				@Override
				public void onDenied() {

				}

				@Override
				public void onAlreadyGranted() {
					shareImage();
				}
			});
		}
	}

	private void shareImage() {
		Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT)
				.show();
		PromoState.captureAndShare(getWindow().getDecorView().findViewById(android.R.id
				.content), this);
	}

	public boolean playSound(int resource) {
		// getSoundPool recreates the pool if onPause released it. The method returns true when
		// sound is off or no pool exists. Otherwise it returns true only when play gives a nonzero
		// stream id, since 0 is SoundPool's failure value.
		SoundPool pool = getSoundPool();
		if (pool != null && Settings.soundEnabled) {
			int streamId = soundPool.play(resource, 1, 1, 1, 0, 1);
			return streamId != 0;

		} else {
			return true;
		}
	}

	public SoundPool getSoundPool() {
		if (this.soundPool == null) {
			// SoundPool.Builder exists from API 21. Older devices use the constructor with 10
			// streams on the music stream.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build
					.VERSION_CODES.LOLLIPOP) {
				this.soundPool = new SoundPool.Builder().setMaxStreams(10)
						.build();
			} else {
				this.soundPool = new SoundPool(10, AudioManager
						.STREAM_MUSIC, 1);
			}
			// load is asynchronous, so a sample played right after this may stay silent until
			// loading completes.
			this.puzzleSoundId = this.soundPool.load(this, R.raw.puzzle, 1);
			this.clickSoundId = this.soundPool.load(this, R.raw.click, 1);
			this.backSoundId = this.soundPool.load(this, R.raw.back, 1);
			this.coinSoundId = this.soundPool.load(this, R.raw.coin, 1);
			this.failedSoundId = this.soundPool.load(this, R.raw.failed, 1);
			this.showSoundId = this.soundPool.load(this, R.raw.show, 1);
			this.solveSoundId = this.soundPool.load(this, R.raw.solve, 1);
			this.winSoundId = this.soundPool.load(this, R.raw.win, 1);
		}
		return this.soundPool;
	}
}
