/*
 * Acts as a dispatcher: if any "turn_off" extra is present, it locks the screen, vibrates briefly
 * and goes to the home screen; otherwise it opens MainActivityV1. Both paths call finish, so this
 * activity does not stay on the back stack.
 */
package com.tortetor.main;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.sma.onepiecephotokeypad.R;

public class HomeActivityV1 extends Activity {
    String turnOffExtra;
    DevicePolicyManager devicePolicyManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        Intent myIntent = getIntent();
        turnOffExtra = myIntent.getStringExtra("turn_off");

        // Any non-null value triggers locking; the content of the extra is not checked.
        if (turnOffExtra != null) {
            devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            // DevicePolicyManager.lockNow works only while this app is an active device admin;
            // otherwise it throws a SecurityException.
            devicePolicyManager.lockNow();
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 50 milliseconds
            v.vibrate(50);
            // Go to home screen
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
        } else {
            Intent launchUserSetting = new Intent(HomeActivityV1.this, MainActivityV1.class);
            launchUserSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchUserSetting);
            finish();
        }
    }
}
