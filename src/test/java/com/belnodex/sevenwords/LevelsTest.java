/*
 * Drives the level-select screen under Robolectric. The screen is reached from home or started
 * directly, grid cells are clicked, and the intents those clicks record are started to check which
 * level opens. Settings.startLevel is set before the activity is created because it decides which
 * cells are open. The lock dialog, the play and back buttons, the fling path and the back sound
 * are then checked in turn.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    @Before
    public void setUp() {
        Host.newProcess();
        Host.fill();
    }

    /**
     * Reads the LevelView bound at an adapter position. Position p holds level p + 1, so position
     * 3 is level 4. The holder exists only for positions the RecyclerView has laid out.
     */
    private static LevelView cell(LevelsActivity levels, int position) {
        return ((LevelsActivity.LevelAdapter.LevelViewHolder) levels.levelsList.findViewHolderForAdapterPosition(position)).levelView;
    }

    @Test
    public void anOpenCellOfTheGridOpensItsLevel() throws Exception {
        // Saving startLevel 4 before home starts makes level 4 the highest open level, so its cell
        // at position 3 carries a picture.
        Settings.startLevel = 4;
        new PrefsStore(Robolectric.setupActivity(MainActivity.class), "_setting").saveSettings();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.homeBtn2).performClick();
        LevelsActivity levels = Host.start(Host.nextStarted(home));

        assertEquals(126, levels.adapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) levels.levelsList.getLayoutManager()).getSpanCount());
        assertNotNull(Host.get(cell(levels, 3), "pictureBitmap"));
        cell(levels, 3).performClick();

        PuzzleActivity2 puzzle = Host.start(shadowOf(levels).getNextStartedActivity());
        assertEquals(4, puzzle.puzzle.getNumber());
    }

    @Test
    public void lockedCellsPlayAndBackAndFlings() throws Exception {
        // Position 2 is level 3, one past startLevel 2, so it is locked and has no picture.
        Settings.startLevel = 2;
        LevelsActivity levels = Robolectric.setupActivity(LevelsActivity.class);
        assertFalse((Boolean) Host.get(cell(levels, 2), "hasPicture"));

        // The main looper is drained after each click so that fragment transactions run. Even
        // after three clicks only one ResultDialog exists and no puzzle starts.
        for (int i = 0; i < 3; i++) {
            cell(levels, 2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(levels.lockDialog.isAdded());
        assertEquals(1, levels.getFragmentManager().getFragments().stream().filter(f -> f instanceof ResultDialog).count());
        assertNull(shadowOf(levels).getNextStartedActivity());
        View panel = levels.lockDialog.getView();
        // A touch near the right edge at mid height lands inside the panel and must not close the
        // dialog; only the corner press closes it.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.getWidth() - 2, panel.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(levels.lockDialog.isAdded());
        Host.pressCorner(levels.lockDialog);
        assertFalse(levels.lockDialog.isAdded());

        // The play button opens startLevel, which is level 2, not the locked level that was
        // clicked.
        levels.findViewById(R.id.levelPlay).performClick();
        Intent play = shadowOf(levels).getNextStartedActivity();
        assertEquals(2, ((PuzzleActivity2) Host.start(play)).puzzle.getNumber());

        int[] flung = new int[2];
        // The replacement listener captures the velocity the list hands on. A requested 2000
        // arrives as 600, so the list alters the velocity before the listener sees it.
        levels.levelsList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                flung[0] = velocityX;
                flung[1] = velocityY;
                return true;
            }
        });
        levels.levelsList.fling(0, 2000);
        assertEquals(600, flung[1]);

        levels.findViewById(R.id.levelsBack).performClick();
        assertTrue(levels.isFinishing());
    }

    @Test
    public void theBackSoundPlaysWhenItHasLoaded() throws Exception {
        LevelsActivity levels = Robolectric.setupActivity(LevelsActivity.class);
        ShadowSoundPool pool = shadowOf(levels.soundPool);
        // The sleep leaves time for loading. The back sound must still be silent until the pool
        // reports it loaded, which shows that the load callback plays it.
        Thread.sleep(200);
        assertFalse(pool.wasResourcePlayed(R.raw.back));

        pool.notifyResourceLoaded(R.raw.back, true);

        assertTrue(pool.wasResourcePlayed(R.raw.back));
    }
}
