/*
 * Robolectric tests of the coin store opened from a puzzle screen. setUp starts a fresh process
 * through Host and fills it, so each test begins with 100 coins and a first store showing the
 * video, share and rate rows. A test opens the store, presses rows by their word keys, and checks
 * Settings.coins, the PromoState flags, started intents and toasts. Offers that pay later are
 * checked only after waitForCoins. saveOffers lets a test start from chosen flags by saving them
 * and starting a new process.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        Host.newProcess();
        Host.fill();
    }

    /**
     * A null active network is what the app reads as offline, and the consent update in this build
     * also fails on it.
     */
    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Coins are paid four seconds after the offer. */
    private static void waitForCoins() throws InterruptedException {
        // 4300 ms of real time outlasts the four-second payout delay by 300 ms. The 100 ms looper
        // idle then runs the work posted to the main thread meanwhile, so the coin total is final
        // when this returns.
        Thread.sleep(4300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void saveOffers() {
        // Writes the flags the test set to the "_app" preferences, then starts a new process so
        // the next Host.open reads them back from there.
        new PrefsStore(RuntimeEnvironment.getApplication(), "_app").saveAppFlags();
        Host.newProcess();
    }

    @Test
    public void shareAndRatePayOnceOnlineAndTheStoreFollowsTheOffers() throws Exception {
        PuzzleActivity2 puzzle = Host.open(1);
        ResultDialog store = Host.openStore(puzzle);
        assertTrue(store.isAdded());
        // Rows by behaviour: _coins1 is the video, _coins2 is share and _coins3 is rate, as the
        // later presses show.
        assertEquals(Arrays.asList("_coins1", "_coins2", "_coins3"), store.params.words);

        // Online, pressing share starts a chooser wrapping an ACTION_SEND intent and sets shared
        // at once, but pays nothing yet, so coins stay at 100.
        Host.press(store, "_coins2");

        Intent share = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(PromoState.shared);
        assertEquals(100, Settings.coins);
        // Clearing the flag and reloading "_app" proves that the press saved it to preferences,
        // not just to memory.
        PromoState.shared = false;
        new PrefsStore(puzzle, "_app").loadAppFlags();
        assertTrue(PromoState.shared);
        // Each openStore builds a new dialog whose rows follow the current flags: with shared set,
        // _coins5 (the promoted app) takes _coins2's place.
        ResultDialog rebuilt = Host.openStore(puzzle);
        assertNotSame(store, rebuilt);
        assertEquals(Arrays.asList("_coins1", "_coins5", "_coins3"), rebuilt.params.words);

        // Rating sets rated and swaps _coins3 for _coins4 (like).
        Host.press(rebuilt, "_coins3");
        assertTrue(PromoState.rated);
        assertEquals(Arrays.asList("_coins1", "_coins5", "_coins4"), Host.openStore(puzzle).params.words);
        // Share and rate each pay 100 after the delay: 100 + 100 + 100 = 300.
        waitForCoins();
        assertEquals(300, Settings.coins);
    }

    @Test
    public void offlineOffersOpenTheirPagesAndPayNothing() throws Exception {
        offline();
        PuzzleActivity2 puzzle = Host.open(1);
        ResultDialog store = Host.openStore(puzzle);

        Host.press(store, "_coins2");
        // The second press uses a newly opened store, and that is the dialog whose rows are
        // checked below.
        Host.press(store = Host.openStore(puzzle), "_coins3");

        // Offline, neither press sets a flag, yet this app's market page is still opened and the
        // rows stay as they were.
        assertFalse(PromoState.shared || PromoState.rated);
        assertEquals("market://details?id=com.belnodex.sevenwords",
                shadowOf(puzzle).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("_coins1", "_coins2", "_coins3"), store.params.words);

        // With shared saved, the _coins5 row appears. Offline, pressing it shows appError, counts
        // no attempt and pays nothing.
        PromoState.shared = true;
        saveOffers();
        puzzle = Host.open(1);
        Host.press(Host.openStore(puzzle), "_coins5");
        assertEquals(puzzle.getString(R.string.appError), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PromoState.appAttempts);
        assertEquals(100, Settings.coins);
    }

    @Test
    public void likePaysOnItsSecondTapAndThePromotedAppOnEverySecond() throws Exception {
        PromoState.shared = true;
        PromoState.rated = true;
        saveOffers();
        PuzzleActivity2 puzzle = Host.open(1);
        // With both flags saved, the share and rate rows are gone, leaving video, promoted app and
        // like.
        assertEquals(Arrays.asList("_coins1", "_coins5", "_coins4"), Host.openStore(puzzle).params.words);

        // liked counts the taps. By the second tap the like page has been opened, and the final
        // sum shows that like pays 100 once.
        Host.press(Host.openStore(puzzle), "_coins4");
        assertEquals(1, PromoState.liked);
        Host.press(Host.openStore(puzzle), "_coins4");
        assertEquals(2, PromoState.liked);
        assertEquals(puzzle.getString(R.string.like_page), shadowOf(puzzle).getNextStartedActivity().getDataString());

        String[] apps = puzzle.getResources().getStringArray(R.array.promo_apps);
        // The first press on an app records one attempt, remembers apps[0] as the package and
        // opens its market page.
        Host.press(Host.openStore(puzzle), "_coins5");
        assertEquals(1, PromoState.appAttempts);
        assertEquals(apps[0], PromoState.appPackage);
        assertEquals("market://details?id=" + apps[0], shadowOf(puzzle).getNextStartedActivity().getDataString());
        // The second press finishes that app: appIndex moves on, the attempts reset, appPackage
        // becomes "*" and lastDown gets a time.
        Host.press(Host.openStore(puzzle), "_coins5");
        assertEquals(1, PromoState.appIndex);
        assertEquals(0, PromoState.appAttempts);
        assertEquals("*", PromoState.appPackage);
        assertTrue(PromoState.lastDown > 0);
        // Two presses for each remaining app finish them all. With every app done and like used,
        // only the video row is left.
        for (int i = 1; i < apps.length; i++) {
            Host.press(Host.openStore(puzzle), "_coins5");
            Host.press(Host.openStore(puzzle), "_coins5");
        }
        assertEquals(Arrays.asList("_coins1"), Host.openStore(puzzle).params.words);
        // Nothing is paid before the delay. After it, like pays 100 and each app pays 100, so with
        // three apps the total is 100 + 100 + 300 = 500.
        assertEquals(100, Settings.coins);
        waitForCoins();
        assertEquals(100 + 100 + 100 * apps.length, Settings.coins);
    }

    @Test
    public void aVideoPaysOnlyWhenOneIsLoaded() throws Exception {
        PuzzleActivity2 puzzle = Host.open(1);

        Host.press(Host.openStore(puzzle), "_coins1");
        // No video is loaded, so the press shows vidoeError and pays nothing.
        assertEquals(puzzle.getString(R.string.vidoeError), ShadowToast.getTextOfLatestToast());
        assertEquals(100, Settings.coins);

        // Once the ad is marked loaded, show() rewards at once: 15 coins land without waiting, and
        // the ad is no longer loaded.
        puzzle.rewardAd.setLoaded(true);
        Host.press(Host.openStore(puzzle), "_coins1");
        assertEquals(115, Settings.coins);
        assertFalse(puzzle.rewardAd.isLoaded());
        // Zeroing coins and reloading "_setting" proves the reward was saved, because 115 comes
        // back.
        Settings.coins = 0;
        new PrefsStore(puzzle, "_setting").loadSettings();
        assertEquals(115, Settings.coins);
    }
}
