/*
 * Locks the device on screen events by saving "current_state" as "lock" and opening the passcode
 * activity, but not while "incomming_state" is set. On screen on, it waits out 30 seconds after
 * "incomming_recent" and restores a saved system volume first. On boot, it starts the main service
 * and locks only when "service_enabled" is true. The custom action locks every time.
 */
package com.tortetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.tortetor.keypad.UnlockPassCodeActivityV1;
import com.tortetor.main.MainServiceV1;

import java.util.Calendar;

public class ReceiverUnLockScreenV1 extends BroadcastReceiver {

	public static String lockScreenPrefsName = "com.securesolution.app.lockscreen_preferences";
	public static String appPrefsName = "MY_PREFS";
	private SharedPreferences appPrefs;
	private SharedPreferences lockScreenPrefs;
	int prefsMode = Context.MODE_PRIVATE;

	@Override
	public void onReceive(Context context, Intent intent) {
		lockScreenPrefs = context.getSharedPreferences(lockScreenPrefsName, prefsMode);
		// This is read once before branching, so both screen on and screen off skip locking while
		// it is true.
		Boolean incoming_state = lockScreenPrefs.getBoolean("incomming_state", false);
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Check if an incoming call is in progress (either still ringing or received)
			if (!incoming_state) {

				int incoming_recent = lockScreenPrefs.getInt("incomming_recent", 0);

				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR);
				int min = c.get(Calendar.MINUTE);
				int sec = c.get(Calendar.SECOND);
				// This counts seconds since the last 12-hour wrap, because Calendar.HOUR runs from
				// 0 to 11, so 3:02:05 gives 10925. For example, a stored 43190 and a now of 10
				// give (10 - 43190 + 43200) % 43200 = 20, which is under 30, so the screen is not
				// locked.
				int now = hour * 3600 + min * 60 + sec;
				// Skips locking for 30 seconds after the time stored in "incomming_recent", counted
				// modulo 12 hours so that a time stored before the wrap is not in the future.
				if ((now - incoming_recent + 43200) % 43200 >= 30) {
					appPrefs = context.getSharedPreferences(appPrefsName, prefsMode);
					// 1001 is the value returned when no volume is stored. The volume is restored
					// only for a stored non-zero value, on the system stream, with no UI flags.
					int current_volume = appPrefs.getInt("current_volume", 1001);
					if (current_volume != 1001 && current_volume != 0) {
						AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
						audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, current_volume, 0);
					}
					lockScreen(context);
				}
			}


		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			if (!incoming_state) {
				lockScreen(context);

			}

		}

		else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			lockScreenPrefs = context.getSharedPreferences(lockScreenPrefsName, prefsMode);
			Boolean isServiceEnabled = lockScreenPrefs.getBoolean("service_enabled", false);

			if (isServiceEnabled) {
				Intent serviceIntent = new Intent(context, MainServiceV1.class);
				serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(serviceIntent);
				lockScreen(context);
			}
		}


		else if (intent.getAction().equals("com.securesolution.app.lockscreen.receiver.CUSTOM_INTENT")) {
			lockScreen(context);
		}

	}

	private void lockScreen(Context context) {
		lockScreenPrefs = context.getSharedPreferences(lockScreenPrefsName, prefsMode);
		SharedPreferences.Editor editor = lockScreenPrefs.edit();
		editor.putString("current_state", "lock");
		// commit writes synchronously, so the lock state is stored before the unlock activity
		// starts.
		editor.commit();
		Intent startScreen = new Intent(context, UnlockPassCodeActivityV1.class);
		startScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startScreen);
	}
}
