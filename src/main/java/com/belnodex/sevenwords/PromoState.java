/*
 * Holds the coin store's offer progress as static fields and opens the pages those offers lead to:
 * a share chooser, the app's own store page, the like page, the next promoted app's store page and
 * a screenshot share. Both store-page paths try the market scheme first and fall back to a web
 * page built from the package name. appIndex drives both hasPromoApp and openAppPage, so callers
 * check hasPromoApp before opening. openAppPage records the package it opened in appPackage. All
 * state is plain statics that keep their values until written again.
 */
package com.belnodex.sevenwords;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static state of the coin store's offers, saved by PrefsStore under "_app", and the pages that the
 * offers open.
 */
public class PromoState {
    /**
     * Starts true. The other flags and counters start false or zero, and Host.newProcess sets them
     * back to these values.
     */
    public static boolean firstUse = true;
    public static boolean shared;
    public static boolean rated;
    public static int liked;
    // Position in R.array.promo_apps of the next app to promote.
    public static int appIndex;
    public static int appAttempts;
    // Package of the app whose page was opened last; "*" means none.
    public static String appPackage = "*";
    public static long lastDown;

    /**
     * Online means an active network exists and reports itself connected. No active network counts
     * as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openSharePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text gets the app's own web store link as its format argument, not the market
        // link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, webPage(activity.getPackageName())));
        // A null chooser title leaves the title to the system.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void openRatePage(Activity activity) {
        openStorePage(activity, activity.getPackageName());
    }

    public static void openLikePage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.like_page))));
    }

    public static boolean hasPromoApp(Context context) {
        // True while appIndex is still inside the array. For example, with 3 entries, indexes 0 to
        // 2 have an app and 3 does not.
        return appIndex < context.getResources().getStringArray(R.array.promo_apps).length;
    }

    public static void openAppPage(Activity activity) {
        // Indexes the array without a bounds check, so an appIndex past the end throws. Call
        // hasPromoApp first. appIndex itself is not advanced here.
        appPackage = activity.getResources().getStringArray(R.array.promo_apps)[appIndex];
        openStorePage(activity, appPackage);
    }

    /**
     * Draws the view into a PNG in the cache folder, which the file provider lets the chosen app
     * read, and offers it to a share chooser.
     */
    public static void captureAndShare(View view, Activity activity) {
        // A view that has not been laid out has zero width or height, and Bitmap.createBitmap
        // rejects that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file name is always the same, so each capture overwrites the previous one.
        File file = new File(activity.getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, nothing is shared.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The authority is the package name plus ".files", and it must match the provider's
        // declared authority.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // The store app's page, or the web page where no store app answers.
    private static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // This second start is not caught. With no browser either, the exception reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage(packageName))));
        }
    }

    private static String webPage(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
