/*
 * Lets the user pick English, French or Arabic and hands the choice back through the activity
 * result. A tap calls setLocale, which stores the code in Settings.language and points the default
 * Locale and this context's resources at it. The tap then saves the "_setting" store, sets result
 * 100, slides the buttons out and finishes. MainActivity opens this screen with request code 50
 * and restarts itself only on 100. It also calls setLocale on every start to reapply the loaded
 * language.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

public class LangActivity extends AppCompatActivity {

    /**
     * Builds a fresh Configuration that carries only the new locale instead of copying the current
     * one, then applies it with the existing display metrics. Resources looked up through this
     * context afterwards resolve for that language; for example, "fr" selects the French
     * resources.
     */
    public static void setLocale(Context context, String language) {
        Settings.language = language;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    Button englishButton, frenchButton, arabicButton;
    PrefsStore settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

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

        // Default result
        setResult(-100);

        englishButton = findViewById(R.id.en);
        frenchButton = findViewById(R.id.fr);
        arabicButton = findViewById(R.id.ar);

        // Entry animations
        animateButtonsIn();

        // This is the same "_setting" store name that MainActivity and LevelsActivity load from.
        settings = new PrefsStore(this, "_setting");

        // English button with animation
        englishButton.setOnClickListener(v -> {
            // setLocale runs before saveSettings, so Settings.language already holds the new code
            // when the store saves. Result 100 is the value that makes MainActivity restart in the
            // new language.
            setLocale(LangActivity.this, "en");
            settings.saveSettings();
            setResult(100);
            animateButtonsOut();
            // The Handler is created on the UI thread, so finish runs there 500 ms after the tap,
            // while the 600 ms slide-outs still have 100 ms left.
            new Handler().postDelayed(() -> finish(), 500);
        });

        // French button with animation
        frenchButton.setOnClickListener(v -> {
            // Same sequence as the English button, with "fr"; the Arabic button below uses "ar".
            setLocale(LangActivity.this, "fr");
            settings.saveSettings();
            setResult(100);
            animateButtonsOut();
            new Handler().postDelayed(() -> finish(), 500);
        });

        // Arabic button with animation
        arabicButton.setOnClickListener(v -> {
            setLocale(LangActivity.this, "ar");
            settings.saveSettings();
            setResult(100);
            animateButtonsOut();
            new Handler().postDelayed(() -> finish(), 500);
        });

    }

    /**
     * English and Arabic share one slide-in-right Animation instance, while French slides in from
     * the left.
     */
    private void animateButtonsIn() {
        Animation slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);

        englishButton.startAnimation(slideInRight);
        frenchButton.startAnimation(slideInLeft);
        arabicButton.startAnimation(slideInRight);
    }

    /**
     * Each button leaves toward the side it entered from, and all three run at once for 600 ms.
     */
    private void animateButtonsOut() {
        YoYo.with(Techniques.SlideOutRight)
                .duration(600)
                .playOn(englishButton);

        YoYo.with(Techniques.SlideOutLeft)
                .duration(600)
                .playOn(frenchButton);

        YoYo.with(Techniques.SlideOutRight)
                .duration(600)
                .playOn(arabicButton);
    }

}
