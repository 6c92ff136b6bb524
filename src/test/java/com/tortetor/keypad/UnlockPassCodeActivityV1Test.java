/*
 * Checks the lock screen against a stored passcode of 1234 and opens it the way the device does.
 * ReceiverUnLockScreenV1 is handed a screen-off intent and must store current_state lock and start
 * UnlockPassCodeActivityV1, and the activity is built from that started intent. The cases: the
 * right code unlocks and finishes; a wrong code fills the dots and then clears them while back is
 * ignored; the wallpaper, colours, custom text and key photos follow the preferences; and the
 * screen finishes at once when the state is not lock or no passcode is stored.
 */
package com.tortetor.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tortetor.keypad.PassCodeKeypadTest.dots;
import static com.tortetor.keypad.PassCodeKeypadTest.idle;
import static com.tortetor.keypad.PassCodeKeypadTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.receiver.ReceiverUnLockScreenV1;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnlockPassCodeActivityV1Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences my = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    private final SharedPreferences lock =
            app.getSharedPreferences(UnlockPassCodeActivityV1.lockScreenPrefsName, Context.MODE_PRIVATE);

    @Before
    public void storePassCode() {
        // Runs before each test, so onCreate finds a code. Its length of 4 also makes updateDots
        // show exactly four dots.
        my.edit().putString("password", "1234").commit();
    }

    /** Turns the screen off as the system would and builds the lock screen the receiver started. */
    private UnlockPassCodeActivityV1 lockScreen() {
        // onReceive is called directly with the application as its context, so the activity start
        // it makes is recorded on the application's shadow.
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("lock", lock.getString("current_state", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockPassCodeActivityV1.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UnlockPassCodeActivityV1.class, started).setup().get();
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG in the cache dir and returns its
     * path. The size is what later asserts read back from the decoded drawable.
     */
    private String png(String name, int w, int h) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void rightCodeUnlocks() {
        UnlockPassCodeActivityV1 a = lockScreen();
        type(a, "1234");
        assertEquals("unlock", lock.getString("current_state", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongCodeIsClearedAndBackStaysLocked() {
        UnlockPassCodeActivityV1 a = lockScreen();
        // Three keys are typed at pace and the fourth is clicked without idling. The buffer now
        // holds four characters, 1235 does not equal 1234, and addDigit posts the clear for 220 ms
        // later, so all four dots are still filled here.
        type(a, "123");
        a.findViewById(R.id.five_btn).performClick();
        assertEquals("1111", dots(a));
        // 400 ms passes the 220 ms delay of clearPasswordTask, which empties the buffer.
        idle(400);
        assertEquals("0000", dots(a));
        assertEquals("lock", lock.getString("current_state", null));
        assertFalse(a.isFinishing());
        // onBackPressed is overridden with an empty body, so the activity must stay open.
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void showsWallpaperClockTextAndKeyPhotos() throws Exception {
        // Ten slots, one per key in list_image_btns order, 1 to 9 and then 0. onCreate reads the
        // slots only when there are more than 9 entries.
        String[] slots = "None:None:None:None:None:None:None:None:None:None".split(":");
        // Slot 4 is the 5 key. Its 30x20 file exists, so it becomes that key's background, while
        // the None slots fall back to the logos.
        slots[4] = png("key5.png", 30, 20);
        // The name of the first bundled wallpaper asset. showWallpaper prefers it over any photo
        // path and loads it scaled to the display.
        my.edit().putString("imagebackground", app.getAssets().list("imagebackground")[0])
                .putString("list_image_btns", String.join(":", slots))
                .putInt("KEY_CLOCK_TEXT_COLOR", Color.RED)
                .putString("KEY_CUSTOM_TEXT_CONTENT", "Hello")
                .putInt("KEY_CUSTOM_TEXT_COLOR", Color.BLUE).commit();
        UnlockPassCodeActivityV1 a = lockScreen();
        // For an asset wallpaper, showWallpaper wraps the loaded bitmap in a BitmapDrawable.
        assertTrue(((BitmapDrawable) a.findViewById(R.id.unlock_root).getBackground()).getBitmap() != null);
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.digitalClock)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.datetime)).getCurrentTextColor());
        TextView custom = a.findViewById(R.id.custom_text);
        assertEquals("Hello", custom.getText().toString());
        assertEquals(Color.BLUE, custom.getCurrentTextColor());
        assertEquals(View.VISIBLE, custom.getVisibility());
        // Only keys 1 to 4 are compared against logos. Key 5 is checked for the photo's size
        // below, and key 0 for its own logo.
        int[] keys = {R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn, R.id.five_btn};
        int[] logos = {R.drawable.logo_01_round, R.drawable.logo_02_round, R.drawable.logo_03_round,
                R.drawable.logo_04_round};
        for (int i = 0; i < logos.length; i++) {
            assertEquals(logos[i], shadowOf(a.findViewById(keys[i]).getBackground()).getCreatedFromResId());
        }
        Bitmap key5 = ((BitmapDrawable) a.findViewById(R.id.five_btn).getBackground()).getBitmap();
        assertEquals(30, key5.getWidth());
        assertEquals(20, key5.getHeight());
        assertEquals(R.drawable.logo_0_round,
                shadowOf(a.findViewById(R.id.zero_btn).getBackground()).getCreatedFromResId());

        // An empty imagebackground makes showWallpaper fall through to the photo path. That file
        // exists, so the 40x60 PNG becomes the background, and the custom text is now hidden.
        my.edit().putString("imagebackground", "").putString("deviceimagebackground", png("wall.png", 40, 60))
                .putBoolean("KEY_CUSTOM_TEXT_VISIBLE", false).commit();
        // Calling lockScreen again stores lock once more and builds a fresh activity that reads
        // the changed preferences.
        a = lockScreen();
        Bitmap wall = ((BitmapDrawable) a.findViewById(R.id.unlock_root).getBackground()).getBitmap();
        assertEquals(40, wall.getWidth());
        assertEquals(60, wall.getHeight());
        assertEquals(View.GONE, a.findViewById(R.id.custom_text).getVisibility());
    }

    @Test
    public void finishesAtOnceWhenNotLockedOrWithoutPassCode() {
        // Built directly, without the receiver. With current_state set to unlock, onCreate
        // finishes before it sets any layout.
        lock.edit().putString("current_state", "unlock").commit();
        assertTrue(Robolectric.buildActivity(UnlockPassCodeActivityV1.class).setup().get().isFinishing());
        lock.edit().putString("current_state", "lock").commit();
        // Without a stored password, getString returns the empty default. A length of 0 also makes
        // the screen finish, even though the state is lock.
        my.edit().remove("password").commit();
        assertTrue(Robolectric.buildActivity(UnlockPassCodeActivityV1.class).setup().get().isFinishing());
    }
}
