/*
 * Drives the keypad activities through their digit keys and reads the entry back from the first
 * four passcode dots. The helpers type, idle and dots are static and package-visible so that
 * UnlockPassCodeActivityV1Test can reuse them. The cases cover these flows: create hands the typed
 * code to confirm in an intent extra; confirm stores it, enables the lock and starts the service;
 * confirm rejects a wrong entry and clears it, and back can edit it; the old-code screen opens
 * create only for the stored code.
 */
package com.tortetor.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;
import com.tortetor.main.MainServiceV1;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassCodeKeypadTest {
    /**
     * Indexed by digit value, so KEYS[c - '0'] is the key for character c; for example '7' gives
     * index 7 and seven_btn.
     */
    static final int[] KEYS = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn,
            R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn};
    /**
     * Only four dots are read, matching the four-digit codes these tests use.
     */
    static final int[] DOTS = {R.id.imgpass1, R.id.imgpass2, R.id.imgpass3, R.id.imgpass4};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Presses the keys one by one, a user's pace apart (past the 80 ms check). */
    static void type(Activity a, String code) {
        for (char c : code.toCharArray()) {
            a.findViewById(KEYS[c - '0']).performClick();
            // The 100 ms gap also lets any task that a press posted within that span run before
            // the next press.
            idle(100);
        }
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The filled dots as "1" and open ones as "0", e.g. "1100". */
    static String dots(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : DOTS) {
            // getCreatedFromResId tells which drawable resource the dot was last given; any image
            // other than the two dot images shows as "?".
            int res = shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
            s.append(res == R.drawable.feel_pass ? "1" : res == R.drawable.open_pass ? "0" : "?");
        }
        return s.toString();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private ConfirmPassCodeActivity confirm(Intent i) {
        return Robolectric.buildActivity(ConfirmPassCodeActivity.class, i).setup().get();
    }

    @Test
    public void createHandsCodeToConfirmWhichStoresItAndEnablesLock() {
        CreatePassCodeActivity create = Robolectric.buildActivity(CreatePassCodeActivity.class).setup().get();
        type(create, "1234");
        // Create starts confirm by itself after the fourth digit; no OK press is involved.
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(ConfirmPassCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra("password"));
        assertTrue(create.isFinishing());

        // The intent that create started is passed on unchanged, so confirm receives the password
        // extra exactly as create set it.
        ConfirmPassCodeActivity confirm = confirm(next);
        type(confirm, "1234");
        assertEquals("1234", prefs("MY_PREFS").getString("password", null));
        assertTrue(prefs(CreatePassCodeActivity.lockPrefsName).getBoolean("service_enabled", false));
        assertEquals(MainServiceV1.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivityV1.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void confirmRejectsWrongCodeAndEditsEntry() {
        ConfirmPassCodeActivity a = confirm(
                new Intent(app, ConfirmPassCodeActivity.class).putExtra("password", "1234"));
        type(a, "567");
        // The fourth key is clicked without idling, so the filled state can be read before the
        // delayed reset runs.
        a.findViewById(R.id.eight_btn).performClick();
        assertEquals("1111", dots(a));
        idle(400); // the shake's frames move the clock past the 220 ms reset too
        // Robolectric's Vibrator shadow records the duration given to the last vibrate call.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(app.getString(R.string.passcode_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf((View) a.findViewById(R.id.lout_dot)).getAnimations().isEmpty());
        assertEquals("0000", dots(a));
        assertFalse(a.isFinishing());

        type(a, "99");
        // A long press on back with 99 entered is expected to clear the whole entry.
        a.findViewById(R.id.back_btn).performLongClick();
        assertEquals("0000", dots(a));
        type(a, "129");
        // With 129 entered, one short press on back removes only the last digit, which leaves 12
        // and dots 1100; typing 34 then completes 1234.
        a.findViewById(R.id.back_btn).performClick();
        assertEquals("1100", dots(a));
        // Checked while the entry is still partial, so nothing may be stored before the full code
        // is typed.
        assertNull(prefs("MY_PREFS").getString("password", null));
        type(a, "34");
        assertEquals("1234", prefs("MY_PREFS").getString("password", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void oldPassCodeOpensCreateOnlyForStoredCode() {
        prefs("MY_PREFS").edit().putString("password", "1234").commit();
        OldPassCodeActivity a = Robolectric.buildActivity(OldPassCodeActivity.class).setup().get();
        // A wrong code on the old-code screen must clear the dots and start nothing, and the
        // screen stays open for another try.
        type(a, "5678");
        // Lets the delayed clear run after the fourth digit before the dots are read.
        idle(400);
        assertEquals("0000", dots(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        type(a, "1234");
        assertEquals(CreatePassCodeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
