/*
 * Robolectric tests of MainActivityV1. The lock switch and the passcode button route to passcode
 * screens until a password is in MY_PREFS; after that the switch toggles service_enabled in the
 * lock-screen preferences, starts or stops MainServiceV1, and the hint text follows. Other tests
 * cover the link buttons, the policy menu, the back dialog, a stored banner time and the gallery
 * wallpaper path through uCrop. start drains what onCreate launched, so each test sees only the
 * intents its own clicks produce.
 */
package com.tortetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.keypad.CreatePassCodeActivity;
import com.tortetor.keypad.OldPassCodeActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityV1Test {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /** Starts the screen and drops what onCreate started (permission and settings screens). */
    private ActivityController<MainActivityV1> start() {
        // Each empty-bodied loop pops queued intents until none is left; stopped services are
        // drained too, so later stop checks see only the switch's own stop.
        ActivityController<MainActivityV1> c = Robolectric.buildActivity(MainActivityV1.class).setup();
        while (shadowOf(c.get()).getNextStartedActivity() != null) ;
        while (shadowOf(app).getNextStoppedService() != null) ;
        return c;
    }

    /**
     * Returns the activity started by the click, or null when it started none.
     */
    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private String hint(Activity a) {
        return ((TextView) a.findViewById(R.id.text_hint_lockscrren)).getText().toString();
    }

    private static void assertOpens(Class<?> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
    }

    private static void assertView(Intent started) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https", started.getData().getScheme());
    }

    @Test
    public void lockSwitchNeedsPasscodeThenTurnsServiceOnAndOff() {
        assertOpens(CreatePassCodeActivity.class, click(start().get(), R.id.btn_lockscreen));

        // The second screen is started after the password exists, so it reads the password at
        // creation and shows the disabled hint.
        prefs("MY_PREFS").edit().putString("password", "1234").commit();
        SharedPreferences service = prefs(MainActivityV1.lockscreenPrefsName);
        MainActivityV1 a = start().get();
        assertEquals(app.getString(R.string.is_disable), hint(a));

        a.findViewById(R.id.btn_lockscreen).performClick();
        assertTrue(service.getBoolean("service_enabled", false));
        assertOpens(MainServiceV1.class, shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.is_enable), hint(a));

        a.findViewById(R.id.btn_lockscreen).performClick();
        assertFalse(service.getBoolean("service_enabled", true));
        assertOpens(MainServiceV1.class, shadowOf(app).getNextStoppedService());
        assertEquals(app.getString(R.string.is_disable), hint(a));
    }

    @Test
    public void lockSwitchSeesAPasscodeMadeWhileAway() {
        // Here the password is written while the first screen is still alive; pause and resume
        // make the screen see it, so the next click starts no activity and enables the service
        // instead.
        ActivityController<MainActivityV1> c = start();
        assertOpens(CreatePassCodeActivity.class, click(c.get(), R.id.btn_lockscreen));
        prefs("MY_PREFS").edit().putString("password", "1234").commit();
        c.pause().resume();
        assertEquals(null, click(c.get(), R.id.btn_lockscreen));
        assertTrue(prefs(MainActivityV1.lockscreenPrefsName).getBoolean("service_enabled", false));
    }

    @Test
    public void bannerTimeStoredBeforeTheTwelveHourWrapIsOld() {
        Calendar now = Calendar.getInstance();
        // This counts seconds into the 12-hour count, 0 to 43199, since Calendar.HOUR runs 0 to
        // 11. The stored time is six hours ahead (for example, 3600 stores 25200) or, from 21600
        // on, 43199. It is therefore never earlier than now and must be taken as left over from
        // before the wrap, so the screen stays open.
        int total = now.get(Calendar.HOUR) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        prefs(MainActivityV1.lockscreenPrefsName).edit()
                .putInt("recent_open_banner", total < 21600 ? total + 21600 : 43199).commit();
        assertFalse(start().get().isFinishing());
    }

    @Test
    public void passcodeButtonCreatesOrChangesPasscode() {
        MainActivityV1 a = start().get();
        assertOpens(CreatePassCodeActivity.class, click(a, R.id.btn_password_1));
        assertTrue(a.isFinishing());

        prefs("MY_PREFS").edit().putString("password", "1234").commit();
        a = start().get();
        assertOpens(OldPassCodeActivity.class, click(a, R.id.btn_password_1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherButtonsMenuAndBack() {
        ActivityController<MainActivityV1> c = start();
        MainActivityV1 a = c.get();
        assertOpens(ChangeButtonImageActivityV1.class, click(a, R.id.btn_change_photo));
        assertView(click(a, R.id.btn_policy));
        assertView(click(a, R.id.btn_more_app));
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_policy));
        assertView(shadowOf(a).getNextStartedActivity());

        // The first back press only opens a dialog; the screen finishes after a pause and resume.
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        c.pause().resume();
        assertTrue(a.isFinishing());

        // A new screen in the same test finishes on its first back press.
        a = start().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryWallpaperIsCroppedAndStored() throws Exception {
        MainActivityV1 a = start().get();
        a.findViewById(R.id.set_wallpaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.llGallery).performClick();
        IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertOpens(UCropActivity.class, crop.intent);
        // The picked file goes to uCrop with request code 10 and a 3:4 aspect ratio.
        assertEquals(10, crop.requestCode);
        assertEquals(3f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(4f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);

        // The real UCropActivity crops the 400x300 PNG and returns OK; feeding that back must
        // store an existing file's path under deviceimagebackground and set imagebackground to an
        // empty string.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        String path = prefs("MY_PREFS").getString("deviceimagebackground", null);
        assertTrue(path, new File(path).isFile());
        assertEquals("", prefs("MY_PREFS").getString("imagebackground", null));
    }
}
