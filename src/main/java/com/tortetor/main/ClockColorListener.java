/*
 * Handles clicks in the clock colour dialog. Each colour button stores its colour in selectedColor
 * and tints the two preview views at once. Done dismisses the dialog, applies the colour to the
 * real clock, commits it under KEY_CLOCK_TEXT_COLOR, and reapplies the stored colour and size. One
 * instance is shared by all the buttons, so the pick survives until Done.
 */
package com.tortetor.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.DigitalClock;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;

public final class ClockColorListener extends NoOpClickListener {
    /**
     * Done without a pick saves white.
     */
    int selectedColor = Color.WHITE;
    private DigitalClock clockView;
    private Dialog dialog;
    private DigitalClock previewClock;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView previewText;

    /**
     * clock changes only on Done, while previewDigitalClock and previewTextView follow every
     * colour pick immediately.
     */
    public ClockColorListener(DigitalClock clock, DigitalClock previewDigitalClock, TextView previewTextView, Dialog dlg, SharedPreferences preferences, SharedPreferences.Editor editor) {
        clockView = clock;
        dialog = dlg;
        previewClock = previewDigitalClock;
        prefs = preferences;
        prefsEditor = editor;
        previewText = previewTextView;
    }

    public final void onClick(View view) {
        int viewId = view.getId();
        // Only the ten colour ids reach the switch and tint the previews. Done is tested
        // separately, so picking a colour never saves anything.
        if (viewId == R.id.black_btn || viewId == R.id.gray_btn || viewId == R.id.white_btn || viewId == R.id.yellow_btn ||
            viewId == R.id.fuchsia_btn || viewId == R.id.purple_btn || viewId == R.id.blue_btn ||
            viewId == R.id.green_btn || viewId == R.id.orange_btn || viewId == R.id.red_btn) {

            switch (viewId) {
                case R.id.black_btn:
                    selectedColor = Color.BLACK;
                    break;
                case R.id.gray_btn:
                    selectedColor = Color.GRAY;
                    break;
                case R.id.white_btn:
                    selectedColor = Color.WHITE;
                    break;
                case R.id.yellow_btn:
                    selectedColor = Color.YELLOW;
                    break;
                case R.id.fuchsia_btn:
                    selectedColor = Color.parseColor("#FF00FF");
                    break;
                case R.id.purple_btn:
                    selectedColor = Color.parseColor("#800080");
                    break;
                case R.id.blue_btn:
                    selectedColor = Color.BLUE;
                    break;
                case R.id.green_btn:
                    selectedColor = Color.GREEN;
                    break;
                case R.id.orange_btn:
                    selectedColor = -347303;
                    break;
                case R.id.red_btn:
                    selectedColor = Color.RED;
                    break;
                default:
                    break;
            }
            previewClock.setTextColor(selectedColor);
            previewText.setTextColor(selectedColor);
        }
        if (viewId == R.id.done_btn) {
            saveAndClose();
        }
    }

    /**
     * Dismisses first, then commits synchronously before reading back, so the clock ends up with
     * the stored colour. With an editor of prefs, that colour equals selectedColor.
     */
    public final void saveAndClose() {
        dialog.dismiss();
        clockView.setTextColor(selectedColor);
        prefsEditor.putInt("KEY_CLOCK_TEXT_COLOR", selectedColor);
        prefsEditor.commit();
        clockView.setTextColor(prefs.getInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE));
        // Size is only read here and never written. With no stored KEY_CLOCK_TEXT_SIZE, the clock
        // gets 35.
        clockView.setTextSize(prefs.getInt("KEY_CLOCK_TEXT_SIZE", 35));
    }
}
