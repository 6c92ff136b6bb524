/*
 * Handles clicks in the custom text dialog. Colour buttons set selectedColor and tint only the
 * EditText, and the visibility checkbox stages its state in the editor. Done saves the text and
 * colour, commits everything staged, and applies the stored text, colour, visibility and size to
 * the preview view. A single instance serves all these views, so the pick is kept until Done.
 */
package com.tortetor.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;

public final class CustomTextColorListener extends NoOpClickListener {
    /**
     * The colour saved if no button was pressed.
     */
    int selectedColor = Color.WHITE;
    boolean textVisible;
    private TextView previewText;
    private Dialog dialog;
    private EditText contentEdit;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * previewTextView is changed only in saveAndClose. editText is both the content source and the
     * live colour preview.
     */
    public CustomTextColorListener(TextView previewTextView, EditText editText, Dialog dlg, SharedPreferences preferences, SharedPreferences.Editor editor) {
        previewText = previewTextView;
        dialog = dlg;
        contentEdit = editText;
        prefs = preferences;
        prefsEditor = editor;
    }

    public final void onClick(View view) {
        int viewId = view.getId();
        // Unlike the clock listener, a colour pick here leaves previewText untouched until Done.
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
            contentEdit.setTextColor(selectedColor);
        }
        if (viewId == R.id.done_btn) {
            saveAndClose();
        }
        // Stages the checkbox state, which Done commits, so two clicks before Done toggle back.
        if (viewId == R.id.visible_cb) {
            textVisible = ((CheckBox) view).isChecked();
            prefsEditor.putBoolean("KEY_CUSTOM_TEXT_VISIBLE", textVisible);
        }
    }

    /**
     * The commit writes the content and colour put here together with any visibility staged by
     * earlier checkbox clicks. The values are then read back from prefs.
     */
    public final void saveAndClose() {
        dialog.dismiss();
        String content = contentEdit.getText().toString();
        prefsEditor.putString("KEY_CUSTOM_TEXT_CONTENT", content);
        prefsEditor.putInt("KEY_CUSTOM_TEXT_COLOR", selectedColor);
        previewText.setTextColor(selectedColor);
        prefsEditor.commit();
        // An empty EditText is saved and shown as an empty string.
        previewText.setText(content);
        // With no stored visibility, the default of true keeps the text shown. Unchecking the box
        // and then pressing Done stores false, and this check takes the GONE branch.
        if (prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true)) {
            previewText.setVisibility(View.VISIBLE);
        } else {
            previewText.setVisibility(View.GONE);
        }
        previewText.setTextColor(prefs.getInt("KEY_CUSTOM_TEXT_COLOR", Color.WHITE));
        // This listener never writes the size. With nothing stored, the preview gets 25.
        previewText.setTextSize(prefs.getInt("KEY_CUSTOM_TEXT_SIZE", 25));
    }
}
