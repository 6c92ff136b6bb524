package com.tortetor.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.AppPaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The lock screen. The receivers open it after storing current_state "lock"; it shows the chosen
 * wallpaper, clock, date, custom text and key photos, and unlocks once the stored passcode is
 * typed.
 */
public class UnlockPassCodeActivityV1 extends Activity {

	public static String prefsName = "MY_PREFS";
	public static String lockScreenPrefsName = "com.securesolution.app.lockscreen_preferences";

	// Keys in the order of list_image_btns: 1 to 9, then 0.
	private static final int[] KEY_IDS = { R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn, R.id.five_btn,
			R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn, R.id.zero_btn };
	private static final int[] LOGO_IDS = { R.drawable.logo_01_round, R.drawable.logo_02_round, R.drawable.logo_03_round,
			R.drawable.logo_04_round, R.drawable.logo_05_round, R.drawable.logo_06_round, R.drawable.logo_07_round,
			R.drawable.logo_08_round, R.drawable.logo_09_round, R.drawable.logo_0_round };
	private static final int[] DOT_IDS = { R.id.imgpass1, R.id.imgpass2, R.id.imgpass3, R.id.imgpass4, R.id.imgpass5,
			R.id.imgpass6, R.id.imgpass7, R.id.imgpass8 };

	private SharedPreferences prefs, lockScreenPrefs;
	private String password;
	private StringBuilder passwordBuffer;

	// Runnable to clear the entry after a wrong code
	private Runnable clearPasswordTask = new Runnable() {
		@Override
		public void run() {
			passwordBuffer.setLength(0);
			updateDots();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		lockScreenPrefs = getSharedPreferences(lockScreenPrefsName, MODE_PRIVATE);
		password = prefs.getString("password", "");
		// Nothing to unlock unless the receiver marked the phone locked and a passcode exists.
		if (!"lock".equals(lockScreenPrefs.getString("current_state", "")) || password.length() == 0) {
			Log.d("UNLOCK", "not locked");
			finish();
			return;
		}
		setContentView(R.layout.a_unlock_passcode);
		showWallpaper();
		showClockAndText();

		passwordBuffer = new StringBuilder();
		String[] images = prefs.getString("list_image_btns", "").split(":");
		for (int i = 0; i < KEY_IDS.length; i++) {
			final String digit = String.valueOf((i + 1) % 10);
			View key = findViewById(KEY_IDS[i]);
			if (images.length > 9 && !images[i].equals("None") && new File(images[i]).exists()) {
				key.setBackgroundDrawable(Drawable.createFromPath(images[i]));
			} else {
				key.setBackgroundResource(LOGO_IDS[i]);
			}
			key.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					addDigit(digit);
				}
			});
		}
		// A lock screen has no way back, and the entry is cleared only by a wrong code.
		findViewById(R.id.back_btn).setVisibility(View.GONE);
		findViewById(R.id.txtv_back).setVisibility(View.GONE);
		updateDots();
	}

	/**
	 * An asset wallpaper wins over a cropped gallery photo; with neither, the layout's own
	 * background stays.
	 */
	private void showWallpaper() {
		View root = findViewById(R.id.unlock_root);
		String assetName = prefs.getString("imagebackground", "");
		String photoPath = prefs.getString("deviceimagebackground", "");
		if (assetName.length() > 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			root.setBackgroundDrawable(new BitmapDrawable(getResources(), AppPaths.loadBitmapFromAssets(this,
					"imagebackground/" + assetName, metrics.widthPixels, metrics.heightPixels)));
		} else if (photoPath.length() > 0 && new File(photoPath).exists()) {
			root.setBackgroundDrawable(Drawable.createFromPath(photoPath));
		}
	}

	private void showClockAndText() {
		int clockColor = prefs.getInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE);
		((DigitalClock) findViewById(R.id.digitalClock)).setTextColor(clockColor);
		TextView dateText = (TextView) findViewById(R.id.datetime);
		dateText.setText(new SimpleDateFormat("EEE, yyyy MMM dd").format(Calendar.getInstance().getTime()));
		dateText.setTextColor(clockColor);
		TextView customText = (TextView) findViewById(R.id.custom_text);
		customText.setText(prefs.getString("KEY_CUSTOM_TEXT_CONTENT", getString(R.string.e6)));
		customText.setTextColor(prefs.getInt("KEY_CUSTOM_TEXT_COLOR", Color.WHITE));
		customText.setVisibility(prefs.getBoolean("KEY_CUSTOM_TEXT_VISIBLE", true) ? View.VISIBLE : View.GONE);
	}

	public void addDigit(String digit) {
		passwordBuffer.append(digit);
		updateDots();
		if (passwordBuffer.toString().equals(password)) {
			Log.d("UNLOCK", "unlocked");
			SharedPreferences.Editor editor = lockScreenPrefs.edit();
			editor.putString("current_state", "unlock");
			editor.commit();
			finish();
		} else if (passwordBuffer.length() >= password.length()) {
			Log.d("UNLOCK", "wrong passcode");
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
			findViewById(R.id.lout_dot).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			new Handler().postDelayed(clearPasswordTask, 220);
		}
	}

	/**
	 * Shows one dot per passcode digit, filled for each digit typed.
	 */
	private void updateDots() {
		for (int i = 0; i < DOT_IDS.length; i++) {
			ImageView dot = (ImageView) findViewById(DOT_IDS[i]);
			dot.setVisibility(i < password.length() ? View.VISIBLE : View.GONE);
			dot.setImageResource(i < passwordBuffer.length() ? R.drawable.feel_pass : R.drawable.open_pass);
		}
	}

	@Override
	public void onBackPressed() {
		// A lock screen can't be backed out of.
	}
}
