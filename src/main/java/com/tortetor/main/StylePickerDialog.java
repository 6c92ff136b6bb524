/*
 * Builds and immediately shows a title-less dialog from the color_pickerdialog layout, configured
 * by pickerMode. Mode 1 edits the clock colour through a ClockColorListener, and mode 3 edits the
 * custom text through a CustomTextColorListener. Mode 2 shows the current date in the stored
 * pattern beside four sample formats. Each mode hides the layout parts it does not use and seeds
 * its preview from preferences with the same defaults the listeners read back, so the dialog opens
 * on the stored look.
 */
package com.tortetor.main;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class StylePickerDialog extends Dialog {
    private TextView dateView;
    private DigitalClock clockView;
    private TextView previewView;
    private TextView previewViewRef;
    int pickerMode;

    public StylePickerDialog(Context context, int pickerMode, SharedPreferences preferences, SharedPreferences.Editor editor, TextView dateTimeView, DigitalClock digitalClock, TextView targetPreview) {
        super(context);
        // The window feature has to be requested before setContentView, and the findViewById
        // lookups below rely on the content view already being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_pickerdialog);
        dateView = dateTimeView;
        clockView = digitalClock;
        previewView = targetPreview;
        previewViewRef = targetPreview;
        Button format1Btn = (Button) findViewById(R.id.date_format1_btn);
        Button format2Btn = (Button) findViewById(R.id.date_format2_btn);
        Button format3Btn = (Button) findViewById(R.id.date_format3_btn);
        Button format4Btn = (Button) findViewById(R.id.date_format4_btn);
        Button doneBtn = (Button) findViewById(R.id.done_btn);
        TextView dateTextView = (TextView) findViewById(R.id.datetime);
        DigitalClock digitalClockView = (DigitalClock) findViewById(R.id.digitalClock);
        EditText customTextEdit = (EditText) findViewById(R.id.customText);
        this.pickerMode = pickerMode;
        Button grayBtn = (Button) findViewById(R.id.gray_btn);
        Button whiteBtn = (Button) findViewById(R.id.white_btn);
        Button yellowBtn = (Button) findViewById(R.id.yellow_btn);
        Button fuchsiaBtn = (Button) findViewById(R.id.fuchsia_btn);
        Button purpleBtn = (Button) findViewById(R.id.purple_btn);
        Button blueBtn = (Button) findViewById(R.id.blue_btn);
        Button greenBtn = (Button) findViewById(R.id.green_btn);
        Button orangeBtn = (Button) findViewById(R.id.orange_btn);
        Button redBtn = (Button) findViewById(R.id.red_btn);
        // Any pickerMode other than 1, 2 or 3 leaves the layout as inflated, with no listeners,
        // and still shows the dialog.
        switch (pickerMode) {
            case 1:
                customTextEdit.setVisibility(View.GONE);
                findViewById(R.id.text_label4).setVisibility(View.GONE);
                findViewById(R.id.ll_format3).setVisibility(View.GONE);
                dateTextView.setVisibility(View.GONE);
                digitalClockView.setVisibility(View.VISIBLE);
                findViewById(R.id.text_label3).setVisibility(View.GONE);
                findViewById(R.id.ll_format1).setVisibility(View.GONE);
                findViewById(R.id.ll_format2).setVisibility(View.GONE);
                // Seeded with the same defaults that ClockColorListener reads back, white and 35,
                // so the preview matches the clock before any pick.
                digitalClockView.setTextColor(preferences.getInt("KEY_CLOCK_TEXT_COLOR", android.graphics.Color.WHITE));
                digitalClockView.setTextSize(preferences.getInt("KEY_CLOCK_TEXT_SIZE", 35));
                // The caller's digitalClock is the one changed on Done. The in-dialog clock and
                // targetPreview are the live previews.
                ClockColorListener clockListener = new ClockColorListener(digitalClock, digitalClockView, targetPreview, this, preferences, editor);
                grayBtn.setOnClickListener(clockListener);
                whiteBtn.setOnClickListener(clockListener);
                yellowBtn.setOnClickListener(clockListener);
                fuchsiaBtn.setOnClickListener(clockListener);
                purpleBtn.setOnClickListener(clockListener);
                blueBtn.setOnClickListener(clockListener);
                greenBtn.setOnClickListener(clockListener);
                orangeBtn.setOnClickListener(clockListener);
                redBtn.setOnClickListener(clockListener);
                // One listener instance serves all ten colour buttons and Done, so its
                // selectedColor holds the last pick until Done saves it.
                doneBtn.setOnClickListener(clockListener);
                findViewById(R.id.black_btn).setOnClickListener(clockListener);
                break;
            case 2:
                // Mode 2 hides the custom text parts and the clock, but leaves text_label3 and the
                // rows ll_format1 and ll_format2 at their layout visibility.
                customTextEdit.setVisibility(View.GONE);
                findViewById(R.id.text_label4).setVisibility(View.GONE);
                findViewById(R.id.ll_format3).setVisibility(View.GONE);
                dateTextView.setVisibility(View.VISIBLE);
                digitalClockView.setVisibility(View.GONE);
                // A single Calendar instant feeds the date view and all four samples, so they all
                // show the same moment.
                Calendar calendar = Calendar.getInstance();
                // The stored pattern defaults to format1's pattern, so with nothing stored the
                // date view matches the first sample. SimpleDateFormat uses the default locale for
                // day and month names.
                dateTextView.setText(new SimpleDateFormat(preferences.getString("KEY_DATE_FORMAT_TEXT", "EEE, yyyy MMM dd")).format(calendar.getTime()));
                dateTextView.setTextColor(preferences.getInt("KEY_DATE_TEXT_COLOR", android.graphics.Color.WHITE));
                dateTextView.setTextSize(preferences.getInt("KEY_DATE_TEXT_SIZE", 20));
                // Every sample leads with the weekday. The rest is ordered as year-month-day,
                // year-day-month, day-month-year and month-day-year.
                SimpleDateFormat format1 = new SimpleDateFormat("EEE, yyyy MMM dd");
                SimpleDateFormat format2 = new SimpleDateFormat("EEE, yyyy dd MMM");
                SimpleDateFormat format3 = new SimpleDateFormat("EEE, dd MMM yyyy");
                SimpleDateFormat format4 = new SimpleDateFormat("EEE, MMM dd yyyy");
                String date1 = format1.format(calendar.getTime());
                String date2 = format2.format(calendar.getTime());
                String date3 = format3.format(calendar.getTime());
                String date4 = format4.format(calendar.getTime());
                // In this mode the four format buttons carry the date samples as labels; no
                // listener is attached to them here.
                format1Btn.setText(date1);
                format2Btn.setText(date2);
                format3Btn.setText(date3);
                format4Btn.setText(date4);
                break;
            case 3:
                // Defaults to true, matching the default that CustomTextColorListener reads after
                // Done.
                boolean isTextVisible = preferences.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true);
                findViewById(R.id.text_label4).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_format3).setVisibility(View.VISIBLE);
                dateTextView.setVisibility(View.GONE);
                digitalClockView.setVisibility(View.GONE);
                findViewById(R.id.text_label3).setVisibility(View.GONE);
                findViewById(R.id.ll_format1).setVisibility(View.GONE);
                findViewById(R.id.ll_format2).setVisibility(View.GONE);
                CustomTextColorListener textColorListener = new CustomTextColorListener(targetPreview, customTextEdit, this, preferences, editor);
                // The EditText starts from the stored text, or R.string.e6 when none is stored. It
                // also takes the stored colour and size, with defaults of white and 25.
                customTextEdit.setText(preferences.getString("KEY_CUSTOM_TEXT_CONTENT", context.getString(R.string.e6)));
                customTextEdit.setTextColor(preferences.getInt("KEY_CUSTOM_TEXT_COLOR", android.graphics.Color.WHITE));
                customTextEdit.setTextSize(preferences.getInt("KEY_CUSTOM_TEXT_SIZE", 25));
                CheckBox visibilityCheckBox = (CheckBox) findViewById(R.id.visible_cb);
                // setChecked does not fire the click listener, so seeding the box stages nothing
                // in the editor; only a user click does.
                visibilityCheckBox.setChecked(isTextVisible);
                visibilityCheckBox.setOnClickListener(textColorListener);
                doneBtn.setOnClickListener(textColorListener);
                grayBtn.setOnClickListener(textColorListener);
                whiteBtn.setOnClickListener(textColorListener);
                yellowBtn.setOnClickListener(textColorListener);
                fuchsiaBtn.setOnClickListener(textColorListener);
                purpleBtn.setOnClickListener(textColorListener);
                blueBtn.setOnClickListener(textColorListener);
                greenBtn.setOnClickListener(textColorListener);
                orangeBtn.setOnClickListener(textColorListener);
                redBtn.setOnClickListener(textColorListener);
                findViewById(R.id.black_btn).setOnClickListener(textColorListener);
                break;
            default:
                break;
        }
        // Because the constructor shows the dialog, creating it displays it, and callers need not
        // call show.
        show();
    }
}
