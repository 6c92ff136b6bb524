/*
 * Stand-in for the rate-this-app dialog library (not served here). The first call shows a plain
 * "rate this app" dialog and remembers that in its own preferences; later calls show nothing.
 */
package com.rate.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public final class RateDialog {
    private static final String PREFS_NAME = "com.rate.lib.RateDialog";
    private static final String KEY_SHOWN = "shown";

    private RateDialog() {
    }

    /**
     * Returns true when the dialog was shown by this call.
     */
    public static boolean showIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_SHOWN, true).commit();
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
