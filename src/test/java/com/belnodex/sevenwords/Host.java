/*
 * Gives Robolectric tests the process-level setup that a real device provides: resetting static
 * settings and promo state, filling the level database, starting activities, and feeding in
 * touches and looper time. Tests call newProcess, and fill when they need the database, before
 * opening a level, because the activities read these statics. The touch helpers compute
 * coordinates from each view's own geometry. They then idle the main looper so that posted work,
 * such as showing a dialog, has run before the test checks.
 */
package com.belnodex.sevenwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests: static state as a new process has it, and activities started as
 * Android starts them.
 */
class Host {

    /**
     * Sets the same starting values as the field declarations, so each test begins as if from a
     * cold start.
     */
    static void newProcess() {
        Settings.dbVersion = 0;
        Settings.startLevel = 1;
        Settings.coins = 100;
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

    /** Fills the level database as the splash does on the first start. */
    static void fill() {
        com.google.android.gms.a.PuzzleFiller.fill(org.robolectric.RuntimeEnvironment.getApplication());
        // Marks the database as filled, the way the splash records it.
        Settings.dbVersion = 1;
    }

    /** Opens a level as the levels grid and the win dialog do. */
    static PuzzleActivity2 open(int level) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PuzzleActivity2.class);
        // setup() drives create, start and resume, so the views are bound when this returns.
        return Robolectric.buildActivity(PuzzleActivity2.class, intent.putExtra("_puzzle", level)).setup().get();
    }

    /** Taps the grid at the centre of a cell. */
    static void tap(WordGridView grid, int cell) {
        // Example: with 5 columns, cell 7 is in column 2, row 1, so x = originX + 2.5 × cellWidth
        // and y = originY + 1.5 × cellHeight.
        float x = grid.originX + (cell % grid.columns + 0.5f) * grid.cellWidth;
        float y = grid.originY + (cell / grid.columns + 0.5f) * grid.cellHeight;
        // A down and an up at the same point, both at time 0, make one tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void tapAll(WordGridView grid, String cells) {
        // cells is a comma-separated list such as "0,1,2". It must have no spaces, because
        // parseInt rejects them.
        for (String cell : cells.split(",")) tap(grid, Integer.parseInt(cell));
    }

    /** Taps the coin zone of the puzzle's top bar, which opens the coin store. */
    static ResultDialog openStore(PuzzleActivity2 puzzle) {
        CounterBarView bar = puzzle.topBar;
        // 90% of the way across and halfway down the bar lands in its coin zone.
        float x = bar.getWidth() * 0.9f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted work so the store dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ResultDialog) puzzle.storeDialog;
    }

    /** Taps the store's button that shows the image named. */
    static void press(ResultDialog store, String button) {
        ((ButtonPanel) store.getView()).container.getChildAt(store.params.words.indexOf(button)).performClick();
        // params.words lists the image names in button order, so its index finds the matching
        // child.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the close corner at the top right of a dialog's panel. */
    static void pressCorner(android.app.DialogFragment dialog) {
        View panel = dialog.getView();
        // Sends only a down event, 2 px in from the panel's top-right corner.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.getWidth() - 2, 2, 0);
        panel.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field's value. */
    static Object get(Object object, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        // Finds only fields declared by the object's own class, not inherited ones.
        field.setAccessible(true);
        return field.get(object);
    }

    /** Runs the main looper, in real time too, until the activity starts another one. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Makes up to 200 tries, each with 100 ms of looper time and a 50 ms real sleep. That is
        // 20 s of looper time and about 10 s of real waiting before it fails.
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
        // Advances one second of looper time, then reports whether finish has been called.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return activity.isFinishing();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because the class is looked up by that
        // component's name.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
