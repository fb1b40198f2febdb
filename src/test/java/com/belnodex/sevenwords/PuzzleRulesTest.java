/*
 * Covers edge rules of the puzzle grid and the classes around it. It checks which touches
 * WordGridView ignores and how a hint moves on once its word is solved. It checks that a
 * PuzzleProgress survives a Parcel round trip without touching the Realm database. It also checks
 * that CountdownView draws a target coin count at once when no animation has run.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {

    @Before
    public void setUp() {
        Host.newProcess();
        Host.fill();
    }

    /**
     * Dispatches one synthetic event with down time and event time 0 and no meta state.
     */
    private static void touch(WordGridView grid, int action, float x, float y) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchesOffTheGridAcrossCellsOrOnTakenTilesAreIgnored() {
        WordGridView grid = Host.open(4).puzzleView;
        String word = grid.solutionCells.get(0);
        int first = Integer.parseInt(word.split(",")[0]);
        // These coordinates are the centre of the top-left cell, measured from the grid origin.
        float x = grid.originX + grid.cellWidth / 2f, y = grid.originY + grid.cellHeight / 2f;

        // A down and up left of the origin, then a down in one cell with an up in the next, must
        // both leave the selection empty.
        touch(grid, MotionEvent.ACTION_DOWN, grid.originX / 2f, y);
        touch(grid, MotionEvent.ACTION_UP, grid.originX / 2f, y);
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x + grid.cellWidth, y);
        assertTrue(grid.selected.isEmpty());

        // Tapping the same tile twice leaves exactly one selection: it is neither doubled nor
        // undone.
        Host.tap(grid, first);
        Host.tap(grid, first);
        assertEquals(1, grid.selected.size());

        grid.clearSelection();
        // Once the word is solved its tiles are taken, so tapping one again selects nothing, and 6
        // of the level's words remain.
        Host.tapAll(grid, word);
        Host.tap(grid, first);
        assertTrue(grid.selected.isEmpty());
        assertEquals(6, grid.solutionCells.size());
    }

    @Test
    public void aHintAfterItsWordIsSolvedStartsOnTheNextWord() {
        PuzzleActivity2 puzzle = Host.open(4);
        WordGridView grid = puzzle.puzzleView;
        puzzle.hintBtn.performClick();
        Host.tapAll(grid, grid.solutionCells.get(0));
        // After the hinted word is solved it leaves solutionCells, so the next unsolved word sits
        // at index 0.
        String next = grid.solutionCells.get(0);

        puzzle.hintBtn.performClick();

        assertEquals(next, grid.hintWord);
        assertEquals(1, grid.hintStep);
        assertEquals("0,h,", grid.solvedLog.substring(grid.solvedLog.length() - 4));
    }

    @Test
    public void aParcelledLevelKeepsItsRowsApartFromItsLanguage() {
        PuzzleProgress level = io.realm.Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 100).equalTo("lang", 0).findFirst();
        Parcel parcel = Parcel.obtain();
        level.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        PuzzleProgress copy = PuzzleProgress.CREATOR.createFromParcel(parcel);

        // The stored row has lang 0, yet the copy reads language 6 and progress 4. No lang 6 row
        // appears afterwards, so creating the copy from a parcel writes nothing to the database.
        assertEquals(6, copy.getLanguage());
        assertEquals(4, copy.getProgress());
        assertEquals(level.getWords(), copy.getWords());
        assertFalse(copy.getSolution().isEmpty());
        assertEquals(null, io.realm.Realm.getDefaultInstance().where(PuzzleProgress.class).equalTo("num", 100).equalTo("lang", 6).findFirst());
    }

    @Test
    public void aCoinCountSetBeforeAnyAnimationIsDrawnAtOnce() {
        CountdownView bar = new CountdownView(RuntimeEnvironment.getApplication());
        bar.setTitle("Level 1");
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 320, 56);
        // The target is set after layout but before any draw. After two draws the last drawn text
        // is already 100, not an intermediate count.
        bar.setTargetValue(100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 56, Bitmap.Config.ARGB_8888));

        bar.draw(canvas);
        bar.draw(canvas);

        assertEquals("100", shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text);
    }
}
