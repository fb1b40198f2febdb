/*
 * Exercises PuzzleActivity2's share button around the storage permission request. When permission
 * is granted, a screenshot of the content view is written as a PNG in the cache directory and
 * offered through a wrapping intent. When it is denied, nothing further happens. NATIVE graphics
 * mode makes drawing and PNG decoding produce real pixels, so the saved image's width can be
 * checked.
 */
package com.belnodex.sevenwords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        Host.newProcess();
        Host.fill();
    }

    @Test
    public void grantedTheShareButtonSharesAPngOfTheScreen() throws Exception {
        PuzzleActivity2 puzzle = Host.open(1);

        puzzle.shareBtn.performClick();
        // The click only requests WRITE_EXTERNAL_STORAGE. Robolectric records the request as a
        // started ACTION_REQUEST_PERMISSIONS activity, and nothing else is queued behind it.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(puzzle).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(puzzle).getNextStartedActivity().getAction());
        assertNull(shadowOf(puzzle).getNextStartedActivity());
        shadowOf(puzzle.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by hand with the recorded request code, because nothing answers
        // the request on its own here.
        puzzle.onRequestPermissionsResult(shadowOf(puzzle).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(puzzle.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        // The started intent wraps the share intent in EXTRA_INTENT, and the share intent carries
        // its content URI in EXTRA_STREAM.
        Intent share = shadowOf(puzzle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.belnodex.sevenwords.files/screens/screenshot.png", uri.toString());
        // The URI names screens/screenshot.png, while the file is read from the cache directory.
        // Its width must equal the content view's width.
        try (FileInputStream in = new FileInputStream(new File(puzzle.getCacheDir(), "screenshot.png"))) {
            Bitmap png = BitmapFactory.decodeStream(in);
            assertEquals(puzzle.findViewById(android.R.id.content).getWidth(), png.getWidth());
        }
    }

    @Test
    public void deniedTheShareButtonDoesNothing() {
        PuzzleActivity2 puzzle = Host.open(1);

        puzzle.shareBtn.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(puzzle).getNextStartedActivity().getAction());
        puzzle.onRequestPermissionsResult(shadowOf(puzzle).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // A denial starts nothing and shows no toast.
        assertNull(shadowOf(puzzle).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
