/*
 * Fills the EditText fields of the new-passcode and change-passcode forms, presses OK and checks
 * the effects: the code stored under "password" in MY_PREFS, the service_enabled flag in the lock
 * preference file, the start of MainServiceV1 and the hand-off to MainActivityV1. The preference
 * handles are opened on the test application when the test instance is made, and each test runs
 * against a fresh application, so no test sees another's stored values.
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
import android.content.SharedPreferences;
import android.widget.EditText;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;
import com.tortetor.main.MainServiceV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassCodeFormsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences my = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    private final SharedPreferences lock =
            app.getSharedPreferences(ActivityPassCodeNewV1.LOCK_PREFS_NAME, Context.MODE_PRIVATE);

    /** Fills the fields with the ids in ids and presses OK. */
    private static void submit(Activity a, int[] ids, String... values) {
        // values is paired with ids by position, so it needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
        a.findViewById(R.id.ok).performClick();
    }

    /**
     * Reads and removes the next queued start. It throws NullPointerException when nothing was
     * started, so it is used only where a start is expected.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newPassCodeStoresMatchingCodeAndEnablesLock() {
        ActivityPassCodeNewV1 a = Robolectric.buildActivity(ActivityPassCodeNewV1.class).setup().get();
        int[] ids = {R.id.password, R.id.passwordconfirm};
        // Digits 3 and 4 are swapped. The mismatch must leave only a try-again toast: nothing
        // stored, the lock not enabled and nothing started.
        submit(a, ids, "1234", "1243");
        assertEquals(app.getString(R.string.password_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(my.getString("password", null));
        assertFalse(lock.getBoolean("service_enabled", false));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The same activity is reused after the refusal, which also checks that the form still
        // accepts a matching pair once a mismatch has been shown.
        submit(a, ids, "1234", "1234");
        assertEquals("1234", my.getString("password", null));
        assertTrue(lock.getBoolean("service_enabled", false));
        assertEquals(MainServiceV1.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivityV1.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    private static final int[] CHANGE = {R.id.passwordold, R.id.passwordnew, R.id.passwordnewconfirm};

    private ActivityPassCodeChangeV1 change() {
        // Seeded before the activity is built, so the activity finds 1234 stored whenever it reads
        // it.
        my.edit().putString("password", "1234").commit();
        return Robolectric.buildActivity(ActivityPassCodeChangeV1.class).setup().get();
    }

    @Test
    public void changePassCodeStoresNewCode() {
        ActivityPassCodeChangeV1 a = change();
        submit(a, CHANGE, "1234", "5678", "5678");
        assertEquals("5678", my.getString("password", null));
        assertTrue(lock.getBoolean("service_enabled", false));
        assertEquals(MainActivityV1.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePassCodeRefusesWrongOldMismatchAndEmpty() {
        ActivityPassCodeChangeV1 a = change();
        // One row per refusal: a wrong old code, a new code that differs from its confirmation,
        // and an empty new code that matches its empty confirmation. Each row must keep the stored
        // 1234.
        String[][] refused = {{"9999", "5678", "5678"}, {"1234", "5678", "5679"}, {"1234", "", ""}};
        for (String[] values : refused) {
            // Cleared each round so that the toast checked is the one this row produced, not one
            // left over from the row before.
            ShadowToast.reset();
            submit(a, CHANGE, values);
            assertEquals(app.getString(R.string.password_try_again), ShadowToast.getTextOfLatestToast());
            assertEquals("1234", my.getString("password", null));
        }
        // Checked after all three rows: no refusal may enable the lock, start an activity or
        // finish the form.
        assertFalse(lock.getBoolean("service_enabled", false));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
