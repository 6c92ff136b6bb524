/*
 * Lets the user replace the stored passcode. On OK it checks the old-password field against the
 * "password" entry in the MY_PREFS file. If the new entry and its confirmation match and are
 * non-empty, it saves the new value, sets "service_enabled" in the lock preference file and opens
 * MainActivityV1. Any failed check only shows a retry toast and leaves both preference files
 * untouched.
 */
package com.tortetor.keypad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;

public class ActivityPassCodeChangeV1 extends Activity {
	public static String PREFS_NAME = "MY_PREFS";
	public static String LOCK_PREFS_NAME = "com.securesolution.app.lockscreen_preferences";
	EditText oldPasswordField, newPasswordField, confirmPasswordField;
	Button okButton;
	private SharedPreferences prefs, lockPrefs;
	/**
	 * Used for both getSharedPreferences calls, so the files are private to this app.
	 */
	int mode = Activity.MODE_PRIVATE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_change_passcode);
		oldPasswordField = (EditText) findViewById(R.id.passwordold);
		newPasswordField = (EditText) findViewById(R.id.passwordnew);
		confirmPasswordField = (EditText) findViewById(R.id.passwordnewconfirm);

		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read on every click rather than once in onCreate, so the comparison always uses
				// the value stored at click time.
				prefs = getSharedPreferences(PREFS_NAME, mode);
				lockPrefs = getSharedPreferences(LOCK_PREFS_NAME, mode);
				// A missing key gives "", so an empty old-password field passes when no passcode
				// was ever saved.
				String password = prefs.getString("password", "");
				// On a wrong old passcode the fields are kept, unlike the failure branch below,
				// which clears them.
				if (!password.equals(oldPasswordField.getText().toString())) {

					Toast.makeText(
							ActivityPassCodeChangeV1.this,
							ActivityPassCodeChangeV1.this
									.getString(R.string.password_try_again),
							Toast.LENGTH_SHORT).show();
				} else {
					String passwordConfirm = confirmPasswordField.getText()
							.toString();
					String passwordNow = newPasswordField.getText().toString();
					// Example: with the right old passcode, new "1234" and confirm "1234" are
					// saved. An empty new passcode is refused even when the confirmation is also
					// empty.
					if (passwordNow.equals(passwordConfirm)
							&& password.equals(oldPasswordField.getText()
									.toString()) && !passwordNow.matches("")) {
						SharedPreferences.Editor prefsEditor = prefs.edit();
						prefsEditor.putString("password", passwordNow);
						// commit writes synchronously, so the new value is stored before
						// MainActivityV1 starts.
						prefsEditor.commit();

						SharedPreferences.Editor lockPrefsEditor = lockPrefs
								.edit();
						lockPrefsEditor.putBoolean("service_enabled", true);
						lockPrefsEditor.commit();

						Intent startMain = new Intent(
								ActivityPassCodeChangeV1.this.getApplication(),
								MainActivityV1.class);
						ActivityPassCodeChangeV1.this.startActivity(startMain);
						ActivityPassCodeChangeV1.this.finish();
					} else {
						Toast.makeText(
								ActivityPassCodeChangeV1.this,
								ActivityPassCodeChangeV1.this
										.getString(R.string.password_try_again),
								Toast.LENGTH_SHORT).show();
						// Clears all three fields so the next try starts from blank input.
						oldPasswordField.setText("");
						newPasswordField.setText("");
						confirmPasswordField.setText("");
					}

				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent startMain = new Intent(ActivityPassCodeChangeV1.this.getApplication(),
				MainActivityV1.class);
		ActivityPassCodeChangeV1.this.startActivity(startMain);
		// Runs after MainActivityV1 has been started, so the default back handling only closes
		// this screen.
		super.onBackPressed();
	}
}
