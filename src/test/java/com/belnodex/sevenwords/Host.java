package com.belnodex.sevenwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests: static state as a new process has it, and activities started as
 * Android starts them.
 */
class Host {

    static void newProcess() {
        Settings.currentLevel = 0;
        Settings.startLevel = 1;
        Settings.maxScore = 100;
        Settings.soundEnabled = true;
        Settings.language = "en";
        PromoState.firstUse = true;
        PromoState.shared = false;
        PromoState.rated = false;
        PromoState.liked = 0;
        PromoState.appIndex = 0;
        PromoState.appAttempts = 0;
        PromoState.appPackage = "*";
        PromoState.lastDown = 0;
    }

    /** Runs the main looper, in real time too, until the activity starts another one. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Runs the main looper until the activity finishes. */
    static boolean finishedIn(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return activity.isFinishing();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
