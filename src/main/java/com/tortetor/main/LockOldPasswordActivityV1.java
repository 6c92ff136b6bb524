/*
 * Asks the user to redraw the stored unlock pattern before it can be edited. The activity binds a
 * layout whose background comes from the current wallpaper, listens to a LockPatternViewV1, and
 * recolours the stroke by strength on every progress and detection callback. When a finished
 * pattern arrives and a saved pattern exists in ObjectPreferences, the two are compared cell by
 * cell: a match opens LockScreenEditActivityV1, and a mismatch shows an error. A screen on/off
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.tortetor.main;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.LockPatternViewV1.Cell;
import com.tortetor.main.LockPatternViewV1.PatternColor;
import com.tortetor.receiver.ReceiverUnLockScreenV1;

import gueei.binding.Binder;
import gueei.binding.Observable;

import java.util.List;

public class LockOldPasswordActivityV1 extends Activity
		implements LockPatternViewV1.PatternListener {

	public Observable<Drawable> backgroundDrawable = new Observable<Drawable>(
			Drawable.class);

	private LockPatternViewV1 patternView;
	BroadcastReceiver receiver;
	private TextView messageView;
	private PasswordStrengthChecker checker;

	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(LockOldPasswordActivityV1.this);
		// The wallpaper is set before the content view is bound, because the binding call receives
		// this activity as its model and reads this observable.
		backgroundDrawable.set(wallpaperManager.getFastDrawable());
		Binder.setAndBindContentView(this, R.layout.a_main_passwords, this);
		setTitle(R.string.old_title);

		patternView = (LockPatternViewV1) findViewById(R.id.patternss);
		messageView = (TextView) findViewById(R.id.resultss);

		checker = new PasswordStrengthChecker();

		patternView.setOnPatternListener(this);

		// Clears the message and sets the red drawing colour before any touch arrives, so the view
		// starts in the same state as after a cancelled gesture.
		onPatternCleared();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		receiver = new ReceiverUnLockScreenV1();
		// The receiver stays registered for the activity's whole life, and onDestroy does the
		// matching unregister.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are reread on every resume, so changes made elsewhere apply when the user
		// returns; both keys default to true when absent.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		applyStealthMode(prefs.getBoolean("displayPattern", true));
		applyTactileFeedback(prefs.getBoolean("tactileFeedback", true));

	}

	private void applyTactileFeedback(boolean enabled) {
		patternView.setTactileFeedbackEnabled(enabled);
		// Writes the value back under the same key, so a missing key is stored as its default true
		// after the first resume.
		prefs.edit().putBoolean("tactileFeedback", enabled).commit();
	}

	private void applyStealthMode(boolean enabled) {
		// The preference says whether to show the pattern, while the view flag says whether to
		// hide it, hence the negation: displayPattern true turns stealth off.
		patternView.setInStealthMode(!enabled);
		prefs.edit().putBoolean("displayPattern", enabled).commit();
	}

	@Override
	public void onPatternStart() {
		messageView.setText("");
	}

	@Override
	public void onPatternProgress(List<Cell> pattern) {
		updateColor(pattern);
	}

	@Override
	public void onPatternDetected(List<LockPatternViewV1.Cell> pattern) {
		updateColor(pattern);
		// With no saved pattern there is nothing to verify, so the gesture only recolours the
		// stroke.
		if (loadSavedPattern(getApplicationContext()) != null) {
			checkAndProceed(pattern, getApplicationContext());
		}
	}

	@Override
	public void onPatternCleared() {
		messageView.setText("");
		patternView.setDrawingColor(PatternColor.RED);
		messageView.setBackgroundResource(0);
	}

	private void updateColor(List<LockPatternViewV1.Cell> pattern) {
		PasswordStrengthChecker.PasswordStrength strength = checker
				.checkStrength(pattern);
		PatternColor color = colorForStrength(strength);
		patternView.setDrawingColor(color);
	}

	private PatternColor colorForStrength(
			PasswordStrengthChecker.PasswordStrength strength) {
		PatternColor color = null;
		switch (strength) {
		case WEAK:
			color = PatternColor.RED;
			break;
		case AVERAGE:
			color = PatternColor.ORANGE;
			break;
		case GOOD:
			color = PatternColor.YELLOW;
			break;
		case EXCELLENT:
			color = PatternColor.GREEN;
			break;
		}
		return color;
	}

	@Override
	public void onBackPressed() {
		// Opens MainActivityV1 instead of the default back handling, and this activity is not
		// finished here.
		Intent intent = new Intent(LockOldPasswordActivityV1.this,
				MainActivityV1.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void checkAndProceed(List<LockPatternViewV1.Cell> pattern,
			Context context) {
		if (patternMatches(pattern, context)) {
			Intent editIntent = new Intent(LockOldPasswordActivityV1.this,
					LockScreenEditActivityV1.class);
			startActivity(editIntent);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.error_password);
		}
	}

	/**
	 * Returns null when nothing is stored under the pattern key, and onPatternDetected uses that
	 * to skip verification.
	 */
	private List<Cell> loadSavedPattern(Context context) {
		ObjectPreferences preferenceStore = ObjectPreferences.open(context,
				PatternStoreKeys.patternPrefsName,
				Context.MODE_PRIVATE);
		PatternCellHolder restoredPattern = preferenceStore.getObject(
				PatternStoreKeys.patternKey,
				PatternCellHolder.class);
		if (restoredPattern == null) {
			return null;
		}
		return restoredPattern.getCells();
	}

	private Boolean patternMatches(List<LockPatternViewV1.Cell> pattern,
			Context context) {
		// Only reached after onPatternDetected has confirmed that a saved pattern exists, so this
		// list is taken as non-null.
		List<Cell> savedPattern = loadSavedPattern(context);
		// Cells are compared position by position on row and column. For example, saved
		// (0,0),(0,1) against drawn (0,0),(1,1) fails at index 1, and the same cells in a
		// different order also fail.
		if (pattern.size() == savedPattern.size()) {
			for (int i = 0; i < savedPattern.size(); i++) {
				Cell dot = pattern.get(i);
				Cell savedDot = savedPattern.get(i);
				if (!(savedDot.getColumn() == dot.getColumn() && savedDot
						.getRow() == dot.getRow()))
					return false;
			}
			return true;
		}
		return false;
	}
}
