/*
 * Robolectric tests drive ChangeButtonImageActivityV1 with real clicks and fed-back activity
 * results, then check the MY_PREFS file, external storage and the views. One test follows a key
 * photo through the chooser and a 1:1 uCrop crop to a round PNG and a button background. One
 * checks that make-default resets settings only on the positive button. Two cover
 * StylePickerDialog modes for clock colour, custom text and dates. The click and done helpers
 * press a dialog button and confirm that the dialog closed.
 */
package com.tortetor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Native graphics make Bitmap pixels, PNG compression and decoding real, which the pixel and
 * sameAs checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeButtonImageActivityV1Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MY_PREFS", 0);

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so
     * listeners and saved styles are in place before any click.
     */
    private ChangeButtonImageActivityV1 start() {
        return Robolectric.buildActivity(ChangeButtonImageActivityV1.class).setup().get();
    }

    @Test
    public void keyPhotoIsPickedCroppedMadeRoundAndShown() throws Exception {
        File src = new File(app.getCacheDir(), "pick.png");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(src)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A device keeps one external-storage folder per process, as AppPaths' statics assume;
        // Robolectric gives each test a new one but keeps the statics, so they are read again.
        AppPaths.initPaths();
        ChangeButtonImageActivityV1 act = start();
        ShadowActivity sa = shadowOf(act);
        // three_btn must start a chooser for result with request code 3; the result hands back a
        // file Uri to the blue 60x40 PNG.
        act.findViewById(R.id.three_btn).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals(3, pick.requestCode);
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));

        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(13, crop.requestCode);
        assertEquals(1f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(1f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        // Running UCropActivity under Robolectric with the crop intent performs the crop; its
        // result code and data go back to the screen as the answer to request 13.
        ShadowActivity sc = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        assertEquals(Activity.RESULT_OK, sc.getResultCode());
        sa.receiveResult(crop.intent, sc.getResultCode(), sc.getResultIntent());

        // the crop wrote a 40x40 square; the composed round photo is the border's size
        String path = new File(Environment.getExternalStorageDirectory(), "zipo_love_keypad/lockscreen_3.png").getPath();
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The file must be 120 wide, transparent at (0,0) and blue at the centre (60,60): the
        // photo fills a round area, and the corners outside it stay empty.
        assertEquals(120, saved.getWidth());
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(Color.BLUE, saved.getPixel(60, 60));
        // The list has ten colon-separated entries: the new path in the third and None in all the
        // others, so only three_btn's slot changed.
        assertEquals("None:None:" + path + ":None:None:None:None:None:None:None",
                prefs.getString("list_image_btns", null));
        BitmapDrawable bg = (BitmapDrawable) act.findViewById(R.id.three_btn).getBackground();
        assertTrue(bg.getBitmap().sameAs(saved));
    }

    @Test
    public void makeDefaultResetsOnlyWhenConfirmed() {
        prefs.edit().putString("KEY_CUSTOM_TEXT_CONTENT", "hi").putInt("KEY_CLOCK_TEXT_COLOR", Color.RED)
                .putInt("KEY_CUSTOM_TEXT_COLOR", Color.RED).putBoolean("KEY_CUSTOM_TEXT_VISIBLE", false).commit();
        ChangeButtonImageActivityV1 act = start();
        // The list is read once the screen is up, so the cancelled case compares against whatever
        // is stored then, null or not.
        String list = prefs.getString("list_image_btns", null);

        act.findViewById(R.id.make_default).performClick();
        // On the negative button, settings stay as they were, nothing starts and the screen stays
        // open.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(list, prefs.getString("list_image_btns", null));
        assertEquals("hi", prefs.getString("KEY_CUSTOM_TEXT_CONTENT", null));
        assertEquals(Color.RED, prefs.getInt("KEY_CLOCK_TEXT_COLOR", 0));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());

        act.findViewById(R.id.make_default).performClick();
        // On the positive button, the list becomes an empty string, custom text is removed, both
        // colours turn white and the text is made visible; then the screen starts itself again and
        // finishes.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", prefs.getString("list_image_btns", null));
        assertFalse(prefs.contains("KEY_CUSTOM_TEXT_CONTENT"));
        assertEquals(Color.WHITE, prefs.getInt("KEY_CLOCK_TEXT_COLOR", 0));
        assertEquals(Color.WHITE, prefs.getInt("KEY_CUSTOM_TEXT_COLOR", 0));
        assertTrue(prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", false));
        assertEquals(ChangeButtonImageActivityV1.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    /**
     * AlertDialog dismisses itself through a posted message, not inside the click, so the main
     * looper is idled before isShowing is checked; without the idle, the dialog would still report
     * showing.
     */
    private static void click(AlertDialog d, int which) {
        assertTrue(d.isShowing());
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void styleDialogsSaveAndApplyClockColourAndCustomText() {
        ChangeButtonImageActivityV1 act = start();
        TextView clock = act.findViewById(R.id.digitalClock);
        TextView text = act.findViewById(R.id.custom_text);

        clock.performClick();
        done(1, R.id.red_btn);
        assertEquals(Color.RED, prefs.getInt("KEY_CLOCK_TEXT_COLOR", 0));
        assertEquals(Color.RED, clock.getCurrentTextColor());

        // The custom text opens the mode-3 dialog; one tap on visible_cb turns visibility off, as
        // the stored false and GONE below show.
        text.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.customText)).setText("Hello");
        d.findViewById(R.id.visible_cb).performClick();
        done(3, R.id.green_btn);
        assertEquals("Hello", prefs.getString("KEY_CUSTOM_TEXT_CONTENT", null));
        assertEquals(Color.GREEN, prefs.getInt("KEY_CUSTOM_TEXT_COLOR", 0));
        assertFalse(prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true));
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        assertEquals(View.GONE, text.getVisibility());
        // The reopened dialog keeps the saved state: two taps leave the box as it was, and Done
        // with no colour keeps the text hidden.
        text.performClick();
        View visible = ShadowDialog.getLatestDialog().findViewById(R.id.visible_cb);
        visible.performClick();
        visible.performClick();
        done(3, 0);
        assertEquals(View.GONE, text.getVisibility());

        // datetime opens a mode-1 dialog too; Done with no colour pressed stores -1, which is
        // Color.WHITE as an int (0xFFFFFFFF), so the clock turns back from red to white.
        act.findViewById(R.id.datetime).performClick();
        done(1, 0);
        assertEquals(-1, prefs.getInt("KEY_CLOCK_TEXT_COLOR", 0));
        assertEquals(Color.WHITE, clock.getCurrentTextColor());
    }

    @Test
    public void styleOneAndDateModeUseTheirOwnViews() {
        // The style number is written before start so the screen sees it when created; style 1
        // must give zero_btn a click listener.
        prefs.edit().putInt("style_setting_num", 1).commit();
        ChangeButtonImageActivityV1 act = start();
        assertTrue(act.findViewById(R.id.zero_btn).hasOnClickListeners());

        String blue = ((TextView) act.getLayoutInflater().inflate(R.layout.color_pickerdialog, null).findViewById(R.id.blue_btn)).getText().toString();
        // The dialog is built directly in mode 2 with null for the last three arguments; its third
        // date button must show today in the EEE, dd MMM yyyy pattern, and blue_btn must carry the
        // same label as in the colour picker layout.
        StylePickerDialog d = new StylePickerDialog(act, 2, prefs, prefs.edit(), null, null, null);
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy").format(new Date()),
                ((TextView) d.findViewById(R.id.date_format3_btn)).getText().toString());
        assertEquals(blue, ((TextView) d.findViewById(R.id.blue_btn)).getText().toString());
    }

    /** On the open style dialog (of that mode): press colour button colourId (0: none), then Done. */
    private static void done(int mode, int colourId) {
        // The cast and the pickerMode check make the helper fail when the latest dialog is another
        // kind or another mode; a colour id of 0 skips the colour press.
        StylePickerDialog d = (StylePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(mode, d.pickerMode);
        if (colourId != 0) d.findViewById(colourId).performClick();
        d.findViewById(R.id.done_btn).performClick();
        assertFalse(d.isShowing());
    }
}
