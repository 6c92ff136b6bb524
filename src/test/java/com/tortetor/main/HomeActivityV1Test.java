/*
 * Robolectric tests of HomeActivityV1: a plain launch forwards to MainActivityV1 and finishes,
 * while a launch carrying a turn_off extra locks the device, vibrates for 50 ms, sends the user to
 * the home screen and finishes.
 */
package com.tortetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.tortetor.receiver.DeviceAdminReceiverV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityV1Test {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainScreen() {
        HomeActivityV1 a = Robolectric.buildActivity(HomeActivityV1.class).setup().get();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivityV1.class.getName(), started.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void turnOffExtraLocksVibratesAndGoesHome() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Locking the device needs an active device admin, so the app's receiver is registered as
        // one first; the keyguard starts unlocked, which makes the later locked state the
        // activity's doing.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminReceiverV1.class));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());

        // The extra carries an empty string; it is read during setup, so the lock, the vibration
        // and the home intent are all checked right after.
        Intent intent = new Intent(app, HomeActivityV1.class).putExtra("turn_off", "");
        HomeActivityV1 a = Robolectric.buildActivity(HomeActivityV1.class, intent).setup().get();
        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(a.isFinishing());
    }
}
