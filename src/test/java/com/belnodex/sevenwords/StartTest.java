/*
 * Follows the game's first start from SplashScreen to MainActivity without Host.fill, so the start
 * itself must fill the level database. The helpers chain activities by starting the intent each
 * one launches: splash to home, then home's first button to the puzzle or its third button to
 * LangActivity. From LangActivity the result code goes back to home. The tests check the stored
 * levels, the level Play opens, the effect of picking French or backing out, and that settings and
 * progress outlast a second start.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Only a fresh process here, with no fill, so the first start must create the levels
        // itself.
        Host.newProcess();
    }

    private static MainActivity firstStart() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent home = Host.nextStarted(splash);
        // The splash finishes once it has started home.
        assertTrue(splash.isFinishing());
        return Host.start(home);
    }

    private static PuzzleActivity2 play(MainActivity home) throws Exception {
        home.findViewById(R.id.homeBtn1).performClick();
        return Host.start(Host.nextStarted(home));
    }

    /** Opens the language picker from home, acts on it, and hands its result back to home. */
    private static void usePicker(MainActivity home, Consumer<LangActivity> action) throws Exception {
        home.findViewById(R.id.homeBtn3).performClick();
        Intent pick = Host.nextStarted(home);
        LangActivity picker = Host.start(pick);
        action.accept(picker);
        assertTrue(Host.finishedIn(picker));
        // The picker's result code is handed to home with no data intent.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), null);
    }

    @Test
    public void firstStartFillsEveryLevelAndOpensHome() throws Exception {
        MainActivity home = firstStart();

        // Every level from 1 to 126 must exist in each of the three languages, and level 127 must
        // not exist.
        assertEquals(1, Settings.dbVersion);
        for (int lang = 0; lang < 3; lang++)
            for (int num = 1; num <= 126; num++)
                assertNotNull(Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", num).equalTo("lang", lang).findFirst());
        assertEquals(null, Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 127).findFirst());
        assertNotNull(home.findViewById(R.id.homeBtn1));
    }

    @Test
    public void playOpensTheHighestOpenLevelWithItsGrid() throws Exception {
        MainActivity home = firstStart();
        // startLevel is set after home is created, but the Play click reads it, so it still
        // decides the level.
        Settings.startLevel = 45;

        PuzzleActivity2 puzzle = play(home);

        assertEquals(45, puzzle.puzzle.getNumber());
        PuzzleProgress level = Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 45).equalTo("lang", 1).findFirst();
        // This checks identity, not equality: the activity holds the very object the Realm query
        // returns.
        assertTrue(puzzle.puzzle == level);
        // Level 45's grid has 20 tiles, 5 by 4, and tile 7 shows the eighth label of the solution
        // list.
        assertEquals(5 * 4, puzzle.puzzleView.tiles.size());
        assertEquals(level.getSolution().split(",")[7], puzzle.puzzleView.tiles.get(7).getText());
    }

    @Test
    public void frenchFromThePickerRestartsHomeInFrenchAndPlaysTheFrenchLevel() throws Exception {
        MainActivity home = firstStart();

        usePicker(home, picker -> picker.findViewById(R.id.fr).performClick());

        // Picking French finishes home and saves fr. The reload after resetting the language to en
        // proves it was stored, and the restarted home shows French text.
        assertTrue(home.isFinishing());
        Settings.language = "en";
        new PrefsStore(home, "_setting").loadSettings();
        assertEquals("fr", Settings.language);
        MainActivity french = Host.start(shadowOf(home).getNextStartedActivity());
        assertEquals("Jouer", ((Button) french.findViewById(R.id.homeBtn1)).getText().toString());
        PuzzleActivity2 puzzle = play(french);
        // French is language index 2, so the puzzle is the lang 2 row of level 1.
        assertEquals(2, puzzle.getLanguageIndex());
        assertTrue(puzzle.puzzle == Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 1).equalTo("lang", 2).findFirst());
    }

    @Test
    public void backFromThePickerLeavesHomeAsItWas() throws Exception {
        MainActivity home = firstStart();

        usePicker(home, LangActivity::onBackPressed);

        // Backing out changes nothing: home keeps running, the language stays en and the button
        // text stays English.
        assertTrue(!home.isFinishing());
        assertEquals("en", Settings.language);
        assertEquals("Play", ((Button) home.findViewById(R.id.homeBtn1)).getText().toString());
    }

    @Test
    public void settingsAndLevelsSurviveASecondStart() throws Exception {
        MainActivity home = firstStart();
        PuzzleProgress level = Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 3).equalTo("lang", 1).findFirst();
        // Realm only allows writes to a managed object inside a transaction.
        Realm.getDefaultInstance().executeTransaction(r -> level.setStatus("0,1,2,3,4,5,6,_0,"));
        Settings.startLevel = 3;
        Settings.coins = 40;
        new PrefsStore(home, "_setting").saveSettings();

        // A new process and a rerun of Application.onCreate are followed by the same first-start
        // path. Saved settings, progress and solutions must come through unchanged, not be
        // refilled over.
        Host.newProcess();
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity again = firstStart();

        assertEquals(3, Settings.startLevel);
        assertEquals(40, Settings.coins);
        PuzzleProgress stored = Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 3).equalTo("lang", 1).findFirst();
        assertEquals("0,1,2,3,4,5,6,_0,", stored.getStatus());
        assertEquals(level.getSolution(), stored.getSolution());
        // Levels of other languages are still present after the second start.
        assertNotNull(Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 126).equalTo("lang", 0).findFirst());
    }
}
