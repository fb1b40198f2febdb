/*
 * Plays whole levels through PuzzleActivity2 and its WordGridView by tapping tile indices from
 * grid.solutionCells. Each entry in solutionCells is the comma-separated tile list of one unsolved
 * word. The tests check solving, wrong selections, hint cost in Settings.coins, and how progress
 * stored in the level's PuzzleProgress comes back. They also check how winning moves
 * Settings.startLevel and starts the next activity. Delayed work is driven by advancing the main
 * looper's clock instead of sleeping.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    @Before
    public void setUp() {
        Host.newProcess();
        Host.fill();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean highlighted(PuzzleTile tile) throws Exception {
        return (Boolean) Host.get(tile, "highlighted");
    }

    /**
     * Always solves index 0, because a solve removes that word from solutionCells. The final idle
     * lets the work posted by the last solve run, including the win dialog.
     */
    private static void solveAll(WordGridView grid) {
        while (!grid.solutionCells.isEmpty()) Host.tapAll(grid, grid.solutionCells.get(0));
        idle(100);
    }

    @Test
    public void tappingAWordsCellsSolvesIt() {
        PuzzleActivity2 puzzle = Host.open(1);
        WordGridView grid = puzzle.puzzleView;
        String cells = grid.solutionCells.get(0);
        String word = grid.solutionWords.get(0);

        Host.tapAll(grid, cells);

        // Level 1 starts with 7 words, so one solve leaves 6, and the solved bar moves to index 1
        // and paints that dot with the grid colour. Masking with 0xFFFFFF keeps the low 24 RGB
        // bits, so only the alpha byte is dropped before comparing.
        for (String cell : cells.split(",")) assertTrue(grid.tiles.get(Integer.parseInt(cell)).isSelected());
        assertEquals(word, puzzle.wordField.getText().toString());
        assertEquals(6, grid.solutionCells.size());
        assertEquals(1, puzzle.solvedView.currentIndex);
        assertEquals(grid.getColor() & 0xFFFFFF, (int) puzzle.solvedView.dotColors.get(1));
        // The grid writes its status into the same PuzzleProgress object the activity holds.
        assertEquals(grid.getStatus(), puzzle.puzzle.getStatus());
    }

    @Test
    public void theSameLettersFromOtherCellsSolveTheWord() {
        // A level where a tile of one word has a twin with the same letters in another word.
        for (int num = 1; num <= 126; num++) {
            // A level's solution is a comma-separated list of tile labels, and its words are
            // underscore-separated lists of tile indices. For each tile of each word, the loop
            // looks for a tile outside that word that carries the same label.
            PuzzleProgress level = Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", num).equalTo("lang", 1).findFirst();
            List<String> letters = Arrays.asList(level.getSolution().split(","));
            for (String word : level.getWords().split("_")) {
                List<String> cells = new ArrayList<>(Arrays.asList(word.split(",")));
                for (int i = 0; i < cells.size(); i++) {
                    String label = letters.get(Integer.parseInt(cells.get(i)));
                    for (int twin = 0; twin < letters.size(); twin++) {
                        if (cells.contains("" + twin) || !letters.get(twin).equals(label)) continue;
                        // A level is opened only for the first twin found, and the test returns
                        // right after it. If no level from 1 to 126 has a twin, the error below
                        // fails the test.
                        PuzzleActivity2 puzzle = Host.open(num);
                        WordGridView grid = puzzle.puzzleView;
                        cells.set(i, "" + twin);

                        Host.tapAll(grid, String.join(",", cells));

                        // Tapping the twin still solves the word, but the word's own tiles end up
                        // selected and the twin stays unselected.
                        assertFalse(grid.solutionCells.contains(word));
                        for (String cell : word.split(",")) assertTrue(grid.tiles.get(Integer.parseInt(cell)).isSelected());
                        assertFalse(grid.tiles.get(twin).isSelected());
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no level with twin tiles");
    }

    @Test
    public void aWrongSelectionStaysCutAndTheFieldClearsIt() {
        PuzzleActivity2 puzzle = Host.open(1);
        WordGridView grid = puzzle.puzzleView;
        // The longest tile of each word: no two of them make a word.
        List<Integer> picks = new ArrayList<>();
        // Keeps the tile with the longest label in each word; on a tie the earlier tile wins.
        for (String word : grid.solutionCells) {
            int best = -1;
            for (String cell : word.split(",")) {
                int c = Integer.parseInt(cell);
                if (best < 0 || grid.letters[c].length() > grid.letters[best].length()) best = c;
            }
            picks.add(best);
        }
        // Sorts the picks longest first. The first five labels joined with '-' must exceed 15
        // characters.
        picks.sort((x, y) -> grid.letters[y].length() - grid.letters[x].length());
        String text = "";
        for (int i = 0; i < 5; i++) text += (i == 0 ? "" : "-") + grid.letters[picks.get(i)];
        assertTrue(text.length() > 15);

        // The sixth tap is refused. The field shows only the first 15 characters, and all 7 words
        // stay unsolved.
        for (int i = 0; i < 6; i++) Host.tap(grid, picks.get(i));

        assertEquals(5, grid.selected.size());
        assertFalse(grid.selected.contains(picks.get(5)));
        assertEquals(text.substring(0, 15), puzzle.wordField.getText().toString());
        assertEquals(7, grid.solutionCells.size());

        // A click on the field clears both the selection and the text after a delay, which the 400
        // ms idle covers.
        puzzle.wordField.performClick();
        idle(400);
        assertTrue(grid.selected.isEmpty());
        assertEquals("", puzzle.wordField.getText().toString());
    }

    @Test
    public void aSolvedWordAndAHintComeBackWhenTheLevelReopens() {
        PuzzleActivity2 puzzle = Host.open(2);
        WordGridView grid = puzzle.puzzleView;
        String solved = grid.solutionCells.get(0);
        Host.tapAll(grid, solved);
        puzzle.hintBtn.performClick();
        String status = grid.getStatus();
        // Finishing the activity and rerunning Application.onCreate before reopening means the
        // restored status, selection, hint and colours must come from the stored level.
        puzzle.finish();
        RuntimeEnvironment.getApplication().onCreate();

        PuzzleActivity2 reopened = Host.open(2);
        WordGridView again = reopened.puzzleView;

        assertEquals(status, again.getStatus());
        for (String cell : solved.split(",")) assertTrue(again.tiles.get(Integer.parseInt(cell)).isSelected());
        assertEquals(1, again.hintStep);
        assertEquals(again.solutionCells.get(0), again.hintWord);
        assertEquals(grid.colors, again.colors);

        // A grid measured once, at an exact size, replays the progress too.
        WordGridView measuredOnce = new WordGridView(reopened, null);
        measuredOnce.setup(reopened.puzzle);
        measuredOnce.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        for (String cell : solved.split(",")) assertTrue(measuredOnce.tiles.get(Integer.parseInt(cell)).isSelected());
        assertEquals(status, measuredOnce.getStatus());
    }

    @Test
    public void hintsCostCoinsShowTheNextTileAndSolveAfterTheLast() throws Exception {
        Settings.coins = 200;
        PuzzleActivity2 puzzle = Host.open(3);
        WordGridView grid = puzzle.puzzleView;
        String first = grid.solutionCells.get(0);
        String[] cells = first.split(",");

        puzzle.hintBtn.performClick();

        // One hint costs 25 coins, taking 200 to 175. Reloading PrefsStore after zeroing the count
        // shows that 175 was saved.
        assertEquals(175, Settings.coins);
        Settings.coins = 0;
        new PrefsStore(puzzle, "_setting").loadSettings();
        assertEquals(175, Settings.coins);
        assertTrue(highlighted(grid.tiles.get(Integer.parseInt(cells[0]))));
        assertFalse(highlighted(grid.tiles.get(Integer.parseInt(cells[1]))));
        // Each hint reveals one tile. After as many hints as the word has tiles, the word is still
        // unsolved; one more hint solves it and selects its first tile.
        for (int i = 1; i < cells.length; i++) puzzle.hintBtn.performClick();
        assertTrue(grid.solutionCells.contains(first));
        puzzle.hintBtn.performClick();
        assertFalse(grid.solutionCells.contains(first));
        assertTrue(grid.tiles.get(Integer.parseInt(cells[0])).isSelected());

        // 20 coins are fewer than the 25 a hint costs, so the hint opens the store dialog, spends
        // nothing and solves nothing.
        Settings.coins = 20;
        puzzle.hintBtn.performClick();
        idle(100);
        assertTrue(puzzle.storeDialog.isAdded());
        assertEquals(20, Settings.coins);
        assertEquals(6, grid.solutionCells.size());
    }

    @Test
    public void winningTheHighestOpenLevelPaysAndContinueOpensTheNext() {
        Settings.startLevel = 5;
        PuzzleActivity2 puzzle = Host.open(5);
        Host.tapAll(puzzle.puzzleView, puzzle.puzzleView.solutionCells.get(0));

        solveAll(puzzle.puzzleView);

        // A corner press does not close the win dialog.
        Host.pressCorner(puzzle.winDialog);
        assertTrue(puzzle.winDialog.isAdded());
        // The win pays 15 coins: the total reaches 115, whereas winning an older level leaves 100.
        // startLevel is raised to 6 and saved, and the won level's stored status is reset to
        // empty.
        assertEquals(115, Settings.coins);
        assertEquals(6, Settings.startLevel);
        Settings.startLevel = 0;
        new PrefsStore(puzzle, "_setting").loadSettings();
        assertEquals(6, Settings.startLevel);
        assertEquals("", Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 5).equalTo("lang", 1).findFirst().getStatus());

        ((ViewGroup) ((ButtonPanel) puzzle.winDialog.getView()).container).getChildAt(0).performClick();
        // The win panel's first button finishes the activity and starts the next one with level 6
        // in its _puzzle extra.
        assertTrue(puzzle.isFinishing());
        assertEquals(6, shadowOf(puzzle).getNextStartedActivity().getIntExtra("_puzzle", 0));
    }

    @Test
    public void winningAnOlderLevelPaysNothingAndTheLastLevelReopens() throws Exception {
        Settings.startLevel = 5;
        PuzzleActivity2 older = Host.open(2);
        solveAll(older.puzzleView);
        assertTrue(older.winDialog.isAdded());
        // Level 2 is below startLevel 5, so the win pays nothing and startLevel stays at 5.
        assertEquals(100, Settings.coins);
        assertEquals(5, Settings.startLevel);

        Settings.startLevel = 126;
        PuzzleActivity2 last = Host.open(126);
        solveAll(last.puzzleView);
        ((ButtonPanel) last.winDialog.getView()).container.getChildAt(0).performClick();
        // From the last level, 126, continue reopens level 126 while startLevel moves past it to
        // 127.
        Intent next = shadowOf(last).getNextStartedActivity();
        assertEquals(126, ((PuzzleActivity2) Host.start(next)).puzzle.getNumber());
        assertEquals(127, Settings.startLevel);
    }

    @Test
    public void theBackZoneLeavesWithoutAnAd() {
        PuzzleActivity2.adCounter = 5;
        PuzzleActivity2 puzzle = Host.open(1);
        CounterBarView bar = puzzle.topBar;
        // The touch lands at 10% of the bar's width and mid height, a point the bar treats as its
        // back zone.
        float x = bar.getWidth() * 0.1f, y = bar.getHeight() / 2f;

        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        // Leaving this way finishes without a loaded interstitial, although adCounter still rises
        // from 5 to 6.
        assertTrue(puzzle.isFinishing());
        assertFalse(puzzle.interstitialAd.isLoaded());
        assertEquals(6, PuzzleActivity2.adCounter);
    }
}
