/*
 * Opens the passcode unlock screen when a broadcast with the custom action arrives; broadcasts
 * with any other action are ignored.
 */
package com.tortetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortetor.keypad.UnlockPassCodeActivityV1;

public class MyReceiverV1 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		final String myBroadcastMsg = "com.securesolution.app.lockscreen.receiver.CUSTOM_INTENT";

		if (intent.getAction().equals(myBroadcastMsg)) {

			Intent startScreen = new Intent(context, UnlockPassCodeActivityV1.class);
			// This flag is required to start an activity from a receiver's non-activity context.
			startScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startScreen);

		}
	}

}
