/*
 * First step of setting a lock pattern: the user draws a pattern and sees its strength as text and
 * color. It is then saved under the confirm keys, and the confirm screen opens. LockPatternViewV1
 * reports through PatternListener: a new gesture hides the save button, each cell refreshes the
 * strength view, and a finished pattern shows the button again. The options menu toggles the
 * visible path and haptic feedback. Both settings live in the default shared preferences and are
 * reapplied in onResume.
 */
package com.tortetor.main;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;

import gueei.binding.Binder;
import gueei.binding.Observable;

import java.util.List;

public class LockScreenEditActivityV1 extends Activity implements LockPatternViewV1.PatternListener{

	private LockPatternViewV1 patternView;
	private TextView resultText;
	private Button  saveButton;

	private SharedPreferences prefs;
	/**
	 * Taken once from the view in onCreate. The save button stores whatever list this reference
	 * holds, not the argument of onPatternDetected.
	 */
	public List<LockPatternViewV1.Cell> pattern;
	private PasswordStrengthChecker strengthChecker;

	/**
	 * Set to the system wallpaper before binding, because the layout is bound with this activity
	 * as its model.
	 */
	public final Observable<Drawable> wallpaper = new Observable<Drawable>(Drawable.class);

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		wallpaper.set(WallpaperManager.getInstance(this).getFastDrawable());
		Binder.setAndBindContentView(this, R.layout.a_main_edit, this);
		this.setTitle(R.string.change_password);


		patternView = (LockPatternViewV1) findViewById(R.id.patternedit);

		resultText = (TextView) findViewById(R.id.resultedit);
		saveButton = (Button) findViewById(R.id.btn_save);

		strengthChecker = new PasswordStrengthChecker();
		patternView.setOnPatternListener(this);



		// The pattern can be taken at any point
		// and checked for its strength
		pattern = patternView.getPattern();

		// Puts the screen in the same state as a cleared gesture: empty result text and a red
		// line.
		onPatternCleared();

		saveButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null reference skips both saving and moving on; an empty list is still saved
				// and passed to the confirm step.
				if (pattern != null) {
					savePattern(getApplicationContext(),pattern);
					goToConfirm();
				}
			}
		});

	}

	/**
	 * Finishing after the start removes this screen. Returning here from the confirm screen
	 * therefore creates a new instance with an empty pattern.
	 */
	private void goToConfirm(){
		Intent intent = new Intent(this, LockScreenConfirmActivityV1.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back opens the main screen rather than finishing this one.
		startActivity(new Intent(LockScreenEditActivityV1.this, MainActivityV1.class));
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Fetch persisted preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Set persisted preferences.
		applyDisplayPattern(prefs.getBoolean("displayPattern", true));
		// Reading each value and writing it back stores the default true for any key that was
		// missing. The confirm screen shares these keys.
		applyTactileFeedback(prefs.getBoolean("tactileFeedback", true));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu from xml.
		getMenuInflater().inflate(R.menu.main_options, menu);
		return true;
	}

	/**
	 * Relies on prefs having been assigned in onResume. The checked state and icon are rebuilt
	 * from the stored values each time the menu is prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Set the view toggle depending on saved preferences.
		setMenuItemChecked(menu.findItem(R.id.toggle_display), prefs.getBoolean("displayPattern", true));
		setMenuItemChecked(menu.findItem(R.id.toggle_tactile), prefs.getBoolean("tactileFeedback", true));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Apply the view setting.
		boolean checked = item.isChecked();
		// The checked state of a checkable item is flipped first, so checked holds the new value.
		// For example, a checked toggle_display becomes unchecked, and applyDisplayPattern(false)
		// turns stealth mode on.
		if (item.isCheckable()) {
			setMenuItemChecked(item, !checked);
			checked = !checked;
		}

		switch (item.getItemId()){
			case R.id.toggle_display:
				applyDisplayPattern(checked);
				break;
			case R.id.toggle_tactile:
				applyTactileFeedback(checked);
				break;
		}


		return true;
	}

	private void setMenuItemChecked(MenuItem mi, boolean checked){
		mi.setChecked(checked);
		// Uses the platform on/off indicator drawables so the icon mirrors the checked flag.
		mi.setIcon(checked ? android.R.drawable.button_onoff_indicator_on : android.R.drawable.button_onoff_indicator_off);
	}

	private void applyTactileFeedback(boolean enable){
		patternView.setTactileFeedbackEnabled(enable);

		prefs.edit().putBoolean("tactileFeedback", enable).commit();
	}

	private void applyDisplayPattern(boolean display){

		patternView.setInStealthMode(!display);

		prefs.edit().putBoolean("displayPattern", display).commit();
	}




	@Override
	public void onPatternStart() {
		// Hidden when a gesture begins and shown again only in onPatternDetected, so the button
		// appears only after a finished pattern.
		saveButton.setVisibility(View.GONE);

	}

	@Override
	public void onPatternProgress(List<LockPatternViewV1.Cell> pattern) {
		// Update pattern color depending on the pattern strength
		updateStrengthView(pattern);


	}

	@Override
	public void onPatternDetected(List<LockPatternViewV1.Cell> pattern) {
		// Update pattern color depending on the pattern strength
		updateStrengthView(pattern);

		// Let the user save the finished pattern
		saveButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPatternCleared() {
		resultText.setText("");
		patternView.setDrawingColor(LockPatternViewV1.PatternColor.RED);
	}



	// Depending on the pattern strength it displays the text of the
	// strength and displays the pattern in a different color
	private void updateStrengthView(List<LockPatternViewV1.Cell> pattern){
		// The strength is written to an enum
		PasswordStrengthChecker.PasswordStrength strength = strengthChecker.checkStrength(pattern);

		// The enum is converted to a text and the text is written
		// into the result text field
		resultText.setText(strengthText(strength));

		// The enum is converted to a color and the pattern is displayed
		// in the choosen color
		patternView.setDrawingColor(strengthColor(strength));
	}

	// Converts the strength enum into a color.
	private LockPatternViewV1.PatternColor strengthColor(PasswordStrengthChecker.PasswordStrength strength){

		// Same mapping as the confirm screen; an unmatched value returns null.
		switch(strength){
			case WEAK:
				return LockPatternViewV1.PatternColor.RED;
			case AVERAGE:
				return LockPatternViewV1.PatternColor.ORANGE;
			case GOOD:
				return LockPatternViewV1.PatternColor.YELLOW;
			case EXCELLENT:
				return LockPatternViewV1.PatternColor.GREEN;
		}
		return null;
	}

	// Converts the strength to its string representation
	private int strengthText(PasswordStrengthChecker.PasswordStrength strength){

		// Returns a string resource id for resultText; the final return gives 0 when no case
		// matches.
		switch(strength){
			case WEAK:
				return R.string.strength_weak;
			case AVERAGE:
				return R.string.strength_average;
			case GOOD:
				return R.string.strength_good;
			case EXCELLENT:
				return R.string.strength_excellent;
		}

		return 0;
	}

	/**
	 * Writes under the confirm keys, which LockScreenConfirmActivityV1.loadSavedPattern reads. In
	 * this code only the confirm screen writes the main keys.
	 */
	private void savePattern(Context context, List<LockPatternViewV1.Cell> pattern) {
		// Store the new pattern so the confirm screen can check it.
		PatternCellHolder savedPattern = new PatternCellHolder();
		savedPattern.cells = pattern;

		ObjectPreferences patternPrefs = ObjectPreferences.open(context, PatternStoreKeys.confirmPrefsName, Context.MODE_PRIVATE);
		patternPrefs.putObject(PatternStoreKeys.confirmPatternKey, savedPattern);
		patternPrefs.commit();

	}
}
