/*
 * Sets a passcode for the first time. If the two fields match, it stores the value in MY_PREFS,
 * restarts MainServiceV1 and sets "service_enabled" to true in the lock preference file and in the
 * default preferences. It then returns to MainActivityV1 with CLEAR_TOP. There is no empty-value
 * check, so two empty fields store "". Back opens MainActivityV1 in a fresh task.
 */
package com.tortetor.keypad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;
import com.tortetor.main.MainServiceV1;

public class ActivityPassCodeNewV1 extends Activity {
	public static String PREFS_NAME = "MY_PREFS";
	public static String LOCK_PREFS_NAME = "com.securesolution.app.lockscreen_preferences";
	EditText passwordField, confirmField;
	Button okButton;
	private SharedPreferences prefs;
	int mode = Activity.MODE_PRIVATE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_new_passcode);
		passwordField = (EditText) findViewById(R.id.password);
		confirmField = (EditText) findViewById(R.id.passwordconfirm);
		okButton = (Button) findViewById(R.id.ok);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefs = getSharedPreferences(PREFS_NAME, mode);
				SharedPreferences.Editor prefsEditor = prefs.edit();
				String password = passwordField.getText().toString();
				String passwordConfirm = confirmField.getText().toString();
				// Only equality is checked, for example "" and "" pass and "12" and "13" show the
				// retry toast.
				if (password.equals(passwordConfirm)) {
					prefsEditor.putString("password", password);
					prefsEditor.commit();
					// Runs after commit, so the password is already written when the service
					// restarts.
					enableLockService();

					Intent startMain = new Intent(
							ActivityPassCodeNewV1.this,
							MainActivityV1.class);
					// If MainActivityV1 is already in the task, the activities above it are
					// cleared instead of a second copy being stacked.
					startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityPassCodeNewV1.this.startActivity(startMain);
					ActivityPassCodeNewV1.this.finish();
				} else {
					Toast.makeText(
							ActivityPassCodeNewV1.this,
							ActivityPassCodeNewV1.this
									.getString(R.string.password_try_again),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivityV1.class);
		// Start the main screen in a fresh task
		i.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	private void enableLockService() {
		// Stopping first makes a running instance go through a full restart, rather than only
		// getting another start command.
		stopService(new Intent(ActivityPassCodeNewV1.this,
				MainServiceV1.class));
		startService(new Intent(this, MainServiceV1.class));

		// Reuses the prefs field for the lock file. onClick fetches MY_PREFS again on each click,
		// so this reassignment does not carry over.
		prefs = getSharedPreferences(LOCK_PREFS_NAME, mode);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_enabled", true);
		editor.commit();

		// Writes the same flag to the default preferences as well, so both files agree.
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("service_enabled", true);
		editor.commit();
	}
}
