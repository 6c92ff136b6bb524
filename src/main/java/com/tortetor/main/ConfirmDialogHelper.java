/*
 * Shows a non-cancelable two-button alert whose buttons run the Runnables passed to show, and
 * always returns true.
 */
package com.tortetor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConfirmDialogHelper {
    /**
     * The click listeners read these fields when a button is pressed, not the arguments, so a
     * later show on the same helper replaces the actions of a dialog that is still open. Both
     * fields must be non-null by the time a button is pressed.
     */
    public Runnable onPositive = null;
    public Runnable onNegative = null;

    public boolean show(Activity activity, String title, String message, String negativeLabel, String positiveLabel, Runnable positiveAction, Runnable negativeAction) {
        onPositive = positiveAction;
        onNegative = negativeAction;
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                onPositive.run();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                onNegative.run();
            }
        });
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
        return true;
    }
}
