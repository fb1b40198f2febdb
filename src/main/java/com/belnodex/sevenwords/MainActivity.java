/*
 * Each menu button plays the click sound, starts the 600 ms exit animations and launches its
 * screen through navigateTo. Only the language screen is opened for a result, and result 100 on
 * request 50 makes restart replace this activity. onCreate loads the "_setting" store and applies
 * Settings.language through LangActivity.setLocale before setContentView, so the layout inflates
 * with that language's resources. The sound button flips the static Settings.soundEnabled, which
 * the playSound of this screen and of LevelsActivity both read, and saves the store. onResume
 * hides the views and replays the staggered entrance every time the screen returns.
 */
package com.belnodex.sevenwords;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.GdprConsent;

/**
 * Home screen. It applies the saved language, plays the intro sound once it has loaded, and
 * staggers in the menu. A language chosen in LangActivity restarts it.
 */
public class MainActivity extends AppCompatActivity {

    PrefsStore settings;

    SoundPool soundPool;
    /**
     * These are sample IDs from load, reassigned whenever initSoundPool rebuilds the pool after
     * onPause.
     */
    int clickSoundId, introSoundId;

    View playButton, levelsButton, langButton, soundButton;
    View logoView;
    /**
     * Created on the first navigation, from the UI thread, so posted launches also run on the UI
     * thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup transitions for Android 5.0+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setupExitTransition();
        }

        // Stay in portrait when started in portrait
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Hide status bar
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings = new PrefsStore(this, "_setting");
        // Runs before setLocale and the sound icon below read the static Settings.
        settings.loadSettings();

        Log.e("aytag", Settings.language);

        LangActivity.setLocale(this, Settings.language);

        setContentView(R.layout.activity_main);

        GdprConsent.requestConsent(this);

        // Plays the intro sound once it has loaded, on the UI thread, without holding it up. With
        // sound off, playSound plays nothing.
        initSoundPool().setOnLoadCompleteListener((pool, sampleId, status) -> {
            // The listener also fires for the click sample, which this check skips. Only the pool
            // built here carries the listener, so the intro plays only when the activity is
            // created.
            if (sampleId == introSoundId) playSound(introSoundId);
        });

        // Find views
        logoView = findViewById(R.id.logo);
        playButton = findViewById(R.id.homeBtn1);
        playButton.setOnClickListener(v -> {
            playSound(clickSoundId);
            startExitAnimations();
            // A plain start with no result expected. fade_in is the puzzle screen's entry and
            // fade_out is this screen's exit.
            navigateTo(PuzzleActivity2.class, 500, false, R.anim.fade_in, R.anim.fade_out);
        });

        levelsButton = findViewById(R.id.homeBtn2);
        levelsButton.setOnClickListener(v -> {
            playSound(clickSoundId);
            startExitAnimations();
            navigateTo(LevelsActivity.class, 500, false, R.anim.fade_in, R.anim.taking_off);
        });

        langButton = findViewById(R.id.homeBtn3);
        langButton.setOnClickListener(v -> {
            playSound(clickSoundId);
            startExitAnimations();
            // Launched for a result. LangActivity sets 100 when a language is chosen and -100 by
            // default, so backing out of it leaves this screen as is.
            navigateTo(LangActivity.class, 500, true, R.anim.fade_in, R.anim.taking_off);
        });

        // Initialize sound button
        soundButton = findViewById(R.id.sound_btn);
        // The icon reflects the loaded setting before the first toggle.
        soundButton.setBackgroundResource(Settings.soundEnabled ? R.drawable.sound_on : R.drawable.sound_off);
        soundButton.setOnClickListener(v -> {
            // Flipping the static flag takes effect at once for every playSound that reads it;
            // saveSettings then writes the store.
            Settings.soundEnabled = !Settings.soundEnabled;
            soundButton.setBackgroundResource(Settings.soundEnabled ? R.drawable.sound_on : R.drawable.sound_off);
            settings.saveSettings();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 50 comes only from navigateTo's forResult launch, which is the language
        // screen.
        if (requestCode == 50) {
            if (resultCode == 100) {
                restart();
            }
        }
    }

    /**
     * Starting a new instance and finishing this one reruns onCreate. That reloads the store and
     * calls setLocale with Settings.language, already set by LangActivity, so the whole layout
     * inflates in the new language. For example, picking "fr" returns 100 and the new instance
     * resolves resources for "fr".
     */
    private void restart() {
        Log.e("aytag", Settings.language);

        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Alpha is zeroed on each resume, including the first after onCreate. This keeps views moved
     * or faded by the exit animations hidden until their entrance animation shows them again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reset button states
        playButton.setAlpha(0);
        levelsButton.setAlpha(0);
        logoView.setAlpha(0);
        langButton.setAlpha(0);
        soundButton.setAlpha(0);

        // The pool that onPause released is rebuilt here, so the click sample has loaded by the
        // first tap.
        initSoundPool();

        // Start entrance animations
        startEntranceAnimations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause. onResume rebuilds it and reloads both samples, so the IDs
        // change.
        if (soundPool != null)
            soundPool.release();

        soundPool = null;
    }

    /**
     * The inflated transition is cast to Slide, so R.transition.activity_slide must define a slide
     * transition or this throws ClassCastException.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupExitTransition() {
        // Slide transition
        android.transition.Slide slide = (android.transition.Slide)
                android.transition.TransitionInflater.from(this)
                        .inflateTransition(R.transition.activity_slide);
        getWindow().setExitTransition(slide);
    }

    /**
     * forResult uses request code 50, the code onActivityResult checks. With a 500 ms delay
     * against 600 ms exit animations, the last 100 ms overlap the launch. The two animations are
     * the launch's window transition.
     */
    private void navigateTo(final Class<?> targetActivity, int delay, boolean forResult, int enterAnim, int exitAnim) {
        if (handler == null) handler = new Handler();
        handler.postDelayed(() -> {
            Intent intent = new Intent(MainActivity.this, targetActivity);
            if (forResult) startActivityForResult(intent, 50);
            else startActivity(intent);
            overridePendingTransition(enterAnim, exitAnim);
        }, delay);
    }

    /**
     * Five background threads each sleep and then post one animation to the UI thread, and the
     * delays chain the animations. The logo starts at 300 ms and bounces for 1200 ms, ending at
     * 1500 ms, when the play button starts its 500 ms fade. The levels button follows at 2000 ms,
     * the language button at 2500 ms, and the sound button at 3000 ms with an 800 ms bounce, so
     * the menu is complete by 3800 ms.
     */
    private void startEntranceAnimations() {
        // Logo animation
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Views may only be changed on the UI thread, so the animation is posted back after
            // the sleep on the worker thread.
            runOnUiThread(() -> {
                logoView.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInDown)
                        .duration(1200)
                        .playOn(logoView);
            });
        }).start();

        // Play button animation
        new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                playButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(playButton);
            });
        }).start();

        // Levels button animation
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                levelsButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(levelsButton);
            });
        }).start();

        // Lang button animation
        new Thread(() -> {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                langButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(langButton);
            });
        }).start();

        // Sound button animation
        new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                soundButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInUp)
                        .duration(800)
                        .playOn(soundButton);
            });
        }).start();
    }

    /**
     * All five run together for 600 ms, each in its own direction: the logo up, the play and
     * language buttons right, the levels button left and the sound button down.
     */
    private void startExitAnimations() {
        YoYo.with(Techniques.SlideOutUp)
                .duration(600)
                .playOn(logoView);

        YoYo.with(Techniques.SlideOutRight)
                .duration(600)
                .playOn(playButton);

        YoYo.with(Techniques.SlideOutLeft)
                .duration(600)
                .playOn(levelsButton);

        YoYo.with(Techniques.SlideOutRight)
                .duration(600)
                .playOn(langButton);

        YoYo.with(Techniques.SlideOutDown)
                .duration(600)
                .playOn(soundButton);
    }

    /**
     * Builds the pool first if needed. Returns true when sound is off or a stream started, and
     * false when play returns 0, as for a click just after onResume while the click sample is
     * still loading.
     */
    public boolean playSound(int id) {
        SoundPool soundpool = initSoundPool();
        if (soundpool != null && Settings.soundEnabled)
            return soundPool.play(id, 1, 1, 1, 0, 1) != 0;
        else
            return true;
    }

    /**
     * Samples load asynchronously, and play returns 0 until one is ready. onCreate plays the intro
     * when its load completes.
     */
    public SoundPool initSoundPool() {
        // An existing pool is returned untouched, keeping its IDs and the intro listener from
        // onCreate. A new pool allows 10 streams and reloads both samples.
        if (soundPool == null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // api >= 21
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                // old api
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            }
            clickSoundId = soundPool.load(this, R.raw.click, 1);
            introSoundId = soundPool.load(this, R.raw.intro, 1);
        }
        return soundPool;
    }

}
