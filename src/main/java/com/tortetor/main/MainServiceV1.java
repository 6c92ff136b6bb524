package com.tortetor.main;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.tortetor.receiver.ReceiverUnLockScreenV1;

/**
 * The lock service. Screen on and off can't be declared in a manifest, so while it runs it keeps
 * a ReceiverUnLockScreenV1 registered for them.
 */
public class MainServiceV1 extends Service {
	ReceiverUnLockScreenV1 screenReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ReceiverUnLockScreenV1();
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
