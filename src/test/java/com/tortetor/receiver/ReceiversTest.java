/*
 * Robolectric tests of the broadcast receivers: the screen receiver, the custom-action receiver,
 * the package-update receivers and the receiver that a running MainServiceV1 holds. Each test
 * calls onReceive directly or sends a real broadcast, then checks the lock-screen preferences and
 * the intents queued on the application. Preferences start empty in each test, so the lock,
 * service and call flags are written only where a case needs them.
 */
package com.tortetor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.tortetor.keypad.UnlockPassCodeActivityV1;
import com.tortetor.main.MainServiceV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private static final String CUSTOM_ACTION = "com.securesolution.app.lockscreen.receiver.CUSTOM_INTENT";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences lockPrefs = app.getSharedPreferences("com.securesolution.app.lockscreen_preferences", Context.MODE_PRIVATE);
    private final SharedPreferences appPrefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

    /**
     * Both helpers pop one queued intent and return its class name, or null when the queue is
     * empty.
     */
    private String nextStartedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private String nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void screenOffLocksAndOpensTheLockScreen() {
        // Screen-off with no flags set locks: current_state becomes lock and the unlock screen
        // opens.
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));

        assertEquals("lock", lockPrefs.getString("current_state", null));
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());
    }

    @Test
    public void screenOnSoonAfterACallOrDuringOneDoesNotLock() {
        Calendar c = Calendar.getInstance();
        // Seconds into the 12-hour count, the form stored in incomming_recent.
        int now = c.get(Calendar.HOUR) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // A call end stored as now keeps screen-on from locking; one stored 31 seconds back no
        // longer does.
        lockPrefs.edit().putInt("incomming_recent", now).commit();
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(nextStartedActivity());

        lockPrefs.edit().putInt("incomming_recent", now - 31).commit();
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());

        // a time later in the 12-hour count than now was stored before the wrap, hours ago
        lockPrefs.edit().putInt("incomming_recent", now < 21600 ? now + 21600 : 43199).commit();
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());

        // With incomming_state true, even screen-off starts nothing, so a call in progress holds
        // the lock off.
        lockPrefs.edit().putBoolean("incomming_state", true).commit();
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextStartedActivity());
    }

    @Test
    public void bootStartsServiceAndLockScreenOnlyWhenEnabled() {
        // Boot with service_enabled unset starts neither the service nor the lock screen; once the
        // flag is true, both start.
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextStartedService());
        assertNull(nextStartedActivity());

        lockPrefs.edit().putBoolean("service_enabled", true).commit();
        new ReceiverUnLockScreenV1().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainServiceV1.class.getName(), nextStartedService());
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());
    }

    @Test
    public void customActionOpensTheLockScreen() {
        // Both receivers answer the custom action with the unlock screen; the screen receiver also
        // records the lock state.
        new MyReceiverV1().onReceive(app, new Intent(CUSTOM_ACTION));
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());

        new ReceiverUnLockScreenV1().onReceive(app, new Intent(CUSTOM_ACTION));
        assertEquals("lock", lockPrefs.getString("current_state", null));
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());
    }

    @Test
    public void packageUpdateRestartsServiceOnlyWithPasscodeAndFlag() {
        // A restart after an update needs both a password in MY_PREFS and service_enabled: flag
        // without password, then password without flag, each start nothing.
        lockPrefs.edit().putBoolean("service_enabled", true).commit();
        new PackageReceiverV1().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(nextStartedService());

        appPrefs.edit().putString("password", "1234").commit();
        lockPrefs.edit().putBoolean("service_enabled", false).commit();
        new PackageReceiverV1().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(nextStartedService());

        lockPrefs.edit().putBoolean("service_enabled", true).commit();
        new PackageReceiverV1().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(MainServiceV1.class.getName(), nextStartedService());
    }

    @Test
    public void legacyUpdateReactsOnlyToThisPackage() {
        appPrefs.edit().putString("password", "1234").commit();
        lockPrefs.edit().putBoolean("service_enabled", true).commit();

        // The older broadcast names the replaced package in its data Uri; only this app's own name
        // restarts the service.
        new PackageReceiverV1.LegacyUpdateReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        assertNull(nextStartedService());

        new PackageReceiverV1.LegacyUpdateReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(MainServiceV1.class.getName(), nextStartedService());
    }

    @Test
    public void runningServiceLocksOnScreenOffUntilDestroyed() {
        // create() and startCommand(0, 1), with flags 0 and start id 1, make the service run. A
        // screen-off broadcast reaches it once the main looper is idled. After destroy() the same
        // broadcast starts nothing, so the service's screen-off handling ends with it.
        ServiceController<MainServiceV1> service = Robolectric.buildService(MainServiceV1.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UnlockPassCodeActivityV1.class.getName(), nextStartedActivity());

        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStartedActivity());
    }
}
