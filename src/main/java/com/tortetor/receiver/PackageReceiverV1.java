/*
 * Starts the main service from a broadcast, but only when "MY_PREFS" holds a non-empty password
 * and "service_enabled" is true in the lock screen preferences. The outer receiver runs this check
 * on every broadcast it gets. The nested receiver runs it only when the broadcast names this app's
 * own package.
 */
package com.tortetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tortetor.main.MainServiceV1;

public class PackageReceiverV1 extends BroadcastReceiver {

	public static String appPrefsName = "MY_PREFS";
	static int prefsMode = Context.MODE_PRIVATE;
	/**
	 * This field is static and is reassigned on every check, so it holds whatever the latest check
	 * loaded.
	 */
	private static SharedPreferences appPrefs;
	public static String lockScreenPrefsName = "com.securesolution.app.lockscreen_preferences";
	private static SharedPreferences lockScreenPrefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		startServiceIfEnabled(context);
	}


	private static void startServiceIfEnabled(Context context) {
		appPrefs = context.getSharedPreferences(appPrefsName, prefsMode);
		lockScreenPrefs = context.getSharedPreferences(lockScreenPrefsName, prefsMode);
		if (appPrefs.getString("password", "").length() > 0) {
			if (lockScreenPrefs.getBoolean("service_enabled", false)) {
				startMainService(context);
			}
		}
	}


	private static void startMainService(Context context) {
		Log.d("package", "start");
		Intent startServices = new Intent(context, MainServiceV1.class);
		startServices.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(startServices);
	}


	/**
	 * getSchemeSpecificPart turns data such as package:com.example into com.example, which is then
	 * compared with this app's package name.
	 */
	public static class LegacyUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only react when this app's own package was replaced
			if (intent != null && intent.getData() != null && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
				startServiceIfEnabled(context);
			}
		}
	}
}
