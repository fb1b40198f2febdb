/*
 * Checks three behaviours of the home screen. The sound button swaps its background drawable and
 * persists Settings.soundEnabled through PrefsStore. The intro sound waits for the SoundPool load
 * callback. The ad consent step falls back to non-personalized ads when no network is active.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void soundButtonSwitchesTheIconAndSavesTheSetting() {
        Settings.soundEnabled = true;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View sound = activity.findViewById(R.id.sound_btn);
        assertEquals(R.drawable.sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        sound.performClick();

        assertEquals(R.drawable.sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        // The flag is reset before loading, so the false read afterwards can only come from the
        // saved preferences.
        Settings.soundEnabled = true;
        new PrefsStore(activity, "_setting").loadSettings();
        assertFalse(Settings.soundEnabled);
    }

    @Test
    public void theIntroSoundPlaysWhenItHasLoaded() {
        Settings.soundEnabled = true;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowSoundPool pool = shadowOf(activity.soundPool);
        // Nothing plays before the pool reports the sound loaded.
        assertFalse(pool.wasResourcePlayed(R.raw.intro));

        pool.notifyResourceLoaded(R.raw.intro, true);

        assertTrue(pool.wasResourcePlayed(R.raw.intro));
    }

    @Test
    public void aFailedConsentUpdateAsksForNonPersonalizedAds() {
        AdHelper.personalized = true;
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the consent update fail, and that failure must clear
        // AdHelper.personalized.
        shadowOf(manager).setActiveNetworkInfo(null);

        Robolectric.setupActivity(MainActivity.class);

        assertFalse(AdHelper.personalized);
    }
}
