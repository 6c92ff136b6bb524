/*
 * Second step of setting a lock pattern: the user redraws the pattern that the edit screen stored
 * under the confirm keys. A match copies the pattern into the main store, restarts MainServiceV1
 * and opens the main screen. LockPatternViewV1 drives the screen through the PatternListener
 * callbacks. Each added cell recolors the line by strength, and a finished pattern is compared
 * cell by cell with the stored one. Display and haptic settings come from the default shared
 * preferences, under the same keys the edit screen reads and writes.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;

import gueei.binding.Binder;
import gueei.binding.Observable;

import java.util.List;

public class LockScreenConfirmActivityV1 extends Activity implements LockPatternViewV1.PatternListener{

	private LockPatternViewV1 patternView;
	private TextView resultText;
	private Button  confirmButton, backButton;

	private SharedPreferences prefs;

	private PasswordStrengthChecker strengthChecker;
	Context context;
	/**
	 * Fetched once from the view in onCreate. Both the confirm button and a successful match save
	 * whatever list this field holds, not the list passed into the callbacks.
	 */
	public List<LockPatternViewV1.Cell> pattern;

	/**
	 * Filled with the system wallpaper before the layout is bound, with this activity passed as
	 * the binding model.
	 */
	public Observable<Drawable> wallpaper = new
			Observable<Drawable>(Drawable.class);

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		wallpaper.set(WallpaperManager.getInstance(this).getFastDrawable());
		Binder.setAndBindContentView(this, R.layout.a_main_confirm, this);
		this.setTitle(R.string.lockpattern_confirm_button_text);
		context = this;

		patternView = (LockPatternViewV1) findViewById(R.id.patternconfirm);

		resultText = (TextView) findViewById(R.id.resultconfirm);
		confirmButton = (Button) findViewById(R.id.btn_save_confirm);
		backButton = (Button) findViewById(R.id.btn_save_confirm_back);

		strengthChecker = new PasswordStrengthChecker();

		patternView.setOnPatternListener(this);



		// The pattern can be taken at any point
		// and checked for its strength
		pattern = patternView.getPattern();

		// Called directly so the view starts in the red color used for an empty pattern.
		onPatternCleared();
		confirmButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like onPatternDetected, the pattern goes to the main store only when it matches
				// the one drawn on the edit screen; an empty or different pattern is not saved.
				if (pattern != null && patternsMatch(pattern, getApplicationContext())) {
					savePattern(getApplicationContext(),pattern);
					restartServiceAndFinish();
				}
			}
		});
		backButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LockScreenConfirmActivityV1.this, LockScreenEditActivityV1.class);
				startActivity(intent);
			}
		});
	}

	private void restartServiceAndFinish(){
		// Restart the service to pick up the new pattern.
		this.stopService(new Intent(this, MainServiceV1.class));
		this.startService(new Intent(this, MainServiceV1.class));

		finish();
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Fetch persisted preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Set persisted preferences.
		applyDisplayPattern(prefs.getBoolean("displayPattern", true));
		// Reading each value and writing it straight back means a missing key is stored with its
		// default of true.
		applyTactileFeedback(prefs.getBoolean("tactileFeedback", true));
	}

	private void applyTactileFeedback(boolean enable){
		patternView.setTactileFeedbackEnabled(enable);

		prefs.edit().putBoolean("tactileFeedback", enable).commit();
	}

	private void applyDisplayPattern(boolean display){

		// Stealth mode is the inverse of the setting: displayPattern false hides the drawn path.
		patternView.setInStealthMode(!display);

		prefs.edit().putBoolean("displayPattern", display).commit();
	}

	@Override
	public void onPatternStart() {
		confirmButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		resultText.setVisibility(View.GONE);

	}

	@Override
	public void onPatternProgress(List<LockPatternViewV1.Cell> pattern) {
		// Update pattern color depending on the pattern strength
		updatePatternColor(pattern);


	}

	@Override
	public void onPatternDetected(List<LockPatternViewV1.Cell> pattern) {
		// Update pattern color depending on the pattern strength
		updatePatternColor(pattern);

		// Verify if the generated pattern is correct
		verifyPattern(pattern,getApplicationContext());

	}

	@Override
	public void onPatternCleared() {

		// Red is also the WEAK color in strengthColor, so a cleared pattern looks like a weak one.
		patternView.setDrawingColor(LockPatternViewV1.PatternColor.RED);
	}



	// Depending on the pattern strength it displays it in a
	// different color
	private void updatePatternColor(List<LockPatternViewV1.Cell> pattern){
		// The strength is written to an Enum
		PasswordStrengthChecker.PasswordStrength strength = strengthChecker.checkStrength(pattern);

		// The enum is converted to the color
		patternView.setDrawingColor(strengthColor(strength));
	}

	// Converts the strength enum into a color.
	private LockPatternViewV1.PatternColor strengthColor(PasswordStrengthChecker.PasswordStrength strength){


		// Maps the four levels, weakest to strongest, onto red, orange, yellow and green; any
		// other value falls through and returns null.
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

	/**
	 * Reads the pattern that LockScreenEditActivityV1.savePattern wrote under the confirm keys.
	 * Returns null when nothing was stored there.
	 */
	private List<LockPatternViewV1.Cell> loadSavedPattern(Context context) {
		ObjectPreferences patternPrefs = ObjectPreferences.open(context, PatternStoreKeys.confirmPrefsName, Context.MODE_PRIVATE);
		PatternCellHolder patternHolder = patternPrefs.getObject(PatternStoreKeys.confirmPatternKey, PatternCellHolder.class);
		if (patternHolder == null) return null;
		return patternHolder.getCells();
	}

	/**
	 * Compares position by position on row and column, so order matters. For example, stored
	 * (0,0),(0,1) against drawn (0,1),(0,0) fails at index 0. A length difference returns false
	 * before any cell is read.
	 */
	private Boolean patternsMatch(List<LockPatternViewV1.Cell> pattern, Context context) {
		List<LockPatternViewV1.Cell> originalPattern = loadSavedPattern(context);
		if (pattern.size() == originalPattern.size()) {
			for (int i = 0; i < originalPattern.size(); i++) {
				LockPatternViewV1.Cell cell = originalPattern.get(i);
				LockPatternViewV1.Cell otherCell = pattern.get(i);

				int cellRow = cell.getRow();
				int cellCol = cell.getColumn();
				int otherCellRow = otherCell.getRow();
				int otherCellCol = otherCell.getColumn();

				if (cellRow != otherCellRow || cellCol != otherCellCol)
					return false;
			}
		} else {
			return false;
		}

		return true;
	}

	// The pattern is correct when it matches the pattern saved
	// in the edit screen

	private void verifyPattern(List<LockPatternViewV1.Cell> pattern ,Context context){

		// On a match the back button is hidden, the field pattern goes to the main store, and the
		// main screen opens. On a mismatch the error text appears and the user can draw again.
		if (patternsMatch(pattern,context)) {
			backButton.setVisibility(View.GONE);
			if (this.pattern != null) {



				restartServiceAndFinish();
				savePattern(getApplicationContext(),this.pattern);
				startActivity(new Intent(LockScreenConfirmActivityV1.this, MainActivityV1.class));
			}
		} else {
			resultText.setVisibility(View.VISIBLE);
			resultText.setText("Password Error");
		}
	}

	/**
	 * Writes under patternPrefsName/patternKey, which differ from the confirm keys that the edit
	 * screen writes and loadSavedPattern reads.
	 */
	private void savePattern(Context context, List<LockPatternViewV1.Cell> pattern) {
		// Store the confirmed pattern in the preferences.
		PatternCellHolder savedPattern = new PatternCellHolder();
		savedPattern.cells = pattern;

		ObjectPreferences patternPrefs = ObjectPreferences.open(context, PatternStoreKeys.patternPrefsName, Context.MODE_PRIVATE);
		patternPrefs.putObject(PatternStoreKeys.patternKey, savedPattern);
		patternPrefs.commit();

	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish this screen; it always opens the edit
		// screen instead.
		startActivity(new Intent(LockScreenConfirmActivityV1.this, LockScreenEditActivityV1.class));
	}
}
