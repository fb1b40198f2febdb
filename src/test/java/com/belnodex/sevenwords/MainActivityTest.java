package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Settings.soundEnabled = true;
        new PrefsStore(activity, "_setting").loadSettings();
        assertFalse(Settings.soundEnabled);
    }
}
