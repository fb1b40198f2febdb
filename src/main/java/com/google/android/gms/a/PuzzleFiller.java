/*
 * Replaces all stored puzzle progress with records read from an encrypted JSON asset. The asset
 * bytes are read, decrypted with XXTEA into a JSON string, and loaded into the default Realm
 * inside one transaction, so the delete and the insert commit together or not at all.
 */
package com.google.android.gms.a;

import android.content.Context;
import android.util.Log;

import com.belnodex.sevenwords.PuzzleProgress;
import com.google.android.gms.common.util.IOUtils;

import io.realm.Realm;

import java.io.IOException;

public class PuzzleFiller {
    public static void fill(final Context con) {
        // Logged at error level on every fill.
        Log.e("aytag", "filling");
        // Everything below runs in one transaction lambda on the opened instance.
        final Realm r = Realm.getDefaultInstance();
        // The instance is closed once the transaction has ended, whether it filled or failed.
        try {
            // If anything inside throws, executeTransaction cancels the transaction and rethrows,
            // so the delete is rolled back along with the insert.
            r.executeTransaction(txRealm -> {

                // Existing records are cleared first, so repeated fills replace the data instead
                // of adding to it.
                r.delete(PuzzleProgress.class);
                try {
                    // The asset path and the key are stored one character up and shifted back by
                    // a() before use.
                    txRealm.createAllFromJson(PuzzleProgress.class, XXTEA.decryptToString(IOUtils.readInputStreamFully(con.getAssets().open(a("q3/tbs"))), a("26::62")));
                } catch (IOException e) {
                    // The lambda cannot throw checked exceptions, so an unreadable asset is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
            });
        } finally {
            r.close();
        }
    }

    // Shifts every character down by one.
    private static String a(String ci){
        char[] chars = ci.toCharArray();
        // Builds the result by string concatenation. Empty input gives empty output.
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            // Each char drops by one code point, e.g. "bc" becomes "ab".
            result += (char)(chars[i] - 1);
        }
        return result;
    }
}
