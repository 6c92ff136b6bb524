/*
 * Lets the user key in a new numeric passcode on a ten-button pad and hands it to
 * ConfirmPassCodeActivity once four digits are entered. onCreate wires each digit button to
 * addDigit and wires the backspace key and its long press. It also gives each button a background
 * from an image path read from the preferences, falling back to a bundled drawable. The typed
 * digits live in the entered buffer, with entryCount kept equal to its length. Each change to the
 * buffer goes through updateDots, which fills that many of the eight dot images and swaps the back
 * label for the backspace key. Leaving through the back label or the system back key returns to
 * MainActivityV1.
 */
package com.tortetor.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;

import java.io.File;

public class CreatePassCodeActivity extends Activity {

	public static String prefsName = "MY_PREFS";
	public static String lockPrefsName = "com.securesolution.app.lockscreen_preferences";
	public static int requestCode = 15005;

	private RelativeLayout oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn,
			sevenBtn, eightBtn, nineBtn, zeroBtn;
	private TextView backBtn, numLabel1, numLabel2, numLabel3, numLabel4,
			numLabel5, numLabel6, numLabel7, numLabel8, numLabel9, numLabel0;
	/**
	 * Digits typed so far, in order; this string becomes the password extra passed on for
	 * confirmation.
	 */
	private StringBuilder entered;
	/**
	 * Kept equal to entered.length() by addDigit and both backspace handlers; updateDots is driven
	 * from this count rather than from the buffer.
	 */
	private int entryCount;
	/**
	 * Upper bound on digits accepted by addDigit, matching the eight dot images.
	 */
	private int maxLength = 8;
	ImageView passDot1, passDot2, passDot3, passDot4, passDot5, passDot6,
			passDot7, passDot8;
	TextView backBtnText;
	TextView backText;
	int prefsMode = Context.MODE_PRIVATE;
	private SharedPreferences prefs;
	public boolean active = true;
	public int counter = 0;
	int step = 1, delay = 300;
	String savedButtons;
	Bitmap bitmap = null;
	/**
	 * Image path for each digit button as read from preferences; index 0 belongs to the 1 key and
	 * index 9 to the 0 key, and "None" means the bundled drawable is used.
	 */
	String buttonImage0Path = "None", buttonImage1Path = "None",
			buttonImage2Path = "None", buttonImage3Path = "None",
			buttonImage4Path = "None", buttonImage5Path = "None",
			buttonImage6Path = "None", buttonImage7Path = "None",
			buttonImage8Path = "None", buttonImage9Path = "None";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_create_passcode);
		// Private preference file named by prefsName; the button image list is read from it
		// further down.
		prefs = getSharedPreferences(prefsName, prefsMode);
		entryCount = 0;

		// initialize stringbuilder instance
		entered = new StringBuilder();
		Log.d("AAAAA", "First" + entered.toString());
		// buttons
		oneBtn = (RelativeLayout) findViewById(R.id.one_btn);
		// Each digit key only forwards its digit as a one-character string; all counting and the
		// hand-off happen in addDigit.
		oneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("1");
			}
		});

		twoBtn = (RelativeLayout) findViewById(R.id.two_btn);
		twoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("2");
			}
		});

		threeBtn = (RelativeLayout) findViewById(R.id.three_btn);
		threeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("3");
			}
		});

		fourBtn = (RelativeLayout) findViewById(R.id.four_btn);
		fourBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("4");
			}
		});

		fiveBtn = (RelativeLayout) findViewById(R.id.five_btn);
		fiveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("5");
			}
		});

		sixBtn = (RelativeLayout) findViewById(R.id.six_btn);
		sixBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("6");
			}
		});

		sevenBtn = (RelativeLayout) findViewById(R.id.seven_btn);
		sevenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("7");
			}
		});

		eightBtn = (RelativeLayout) findViewById(R.id.eight_btn);
		eightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("8");
			}
		});

		nineBtn = (RelativeLayout) findViewById(R.id.nine_btn);
		nineBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("9");
			}
		});

		zeroBtn = (RelativeLayout) findViewById(R.id.zero_btn);
		zeroBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDigit("0");
			}
		});

		// backspace
		backBtn = (TextView) findViewById(R.id.back_btn);
		// Removes the last digit; the length check keeps entryCount from going below zero when the
		// buffer is already empty.
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (entered.length() > 0) {
					entryCount--;
					entered.deleteCharAt(entered.length() - 1);
					updateDots(entryCount);

				}
			}
		});

		// bspace longpress clears textfield
		backBtn.setOnLongClickListener(new OnLongClickListener() {
			// Drops the whole buffer by replacing it with a new builder and resets the dots to
			// empty. Returning false leaves the event unconsumed, so the click that follows on
			// release runs the backspace handler, which finds the buffer empty and does nothing.
			public boolean onLongClick(View v) {
				// clear screen
				entryCount = 0;
				entered = new StringBuilder();
				updateDots(entryCount);
				return false;
			}
		});

		// The saved value is image paths joined with colons. With nothing saved, the default empty
		// string splits into a single empty piece, so the length test below fails and every path
		// stays "None".
		savedButtons = prefs.getString("list_image_btns", "");
		String[] separated = savedButtons.split(":");
		// All ten slots are copied only when at least ten pieces exist; a shorter list is ignored
		// as a whole rather than filling some of the buttons, and pieces past the tenth are not
		// read.
		if (separated.length > 9) {
			buttonImage0Path = separated[0];
			buttonImage1Path = separated[1];
			buttonImage2Path = separated[2];
			buttonImage3Path = separated[3];
			buttonImage4Path = separated[4];
			buttonImage5Path = separated[5];
			buttonImage6Path = separated[6];
			buttonImage7Path = separated[7];
			buttonImage8Path = separated[8];
			buttonImage9Path = separated[9];

		}

		// Each key follows the same three-way choice: "None" keeps the bundled image, an existing
		// file becomes the background, and a path whose file no longer exists falls back to the
		// bundled image as well.
		if (buttonImage0Path.equals("None") || buttonImage0Path == null) {
			oneBtn.setBackgroundResource(R.drawable.logo_01_round);

		} else {

			if (new File(buttonImage0Path).exists()) {
				// createFromPath decodes the file here and returns null when it cannot be decoded,
				// which leaves the button with no background.
				Drawable d = Drawable.createFromPath(buttonImage0Path);
				oneBtn.setBackgroundDrawable(d);

			} else {

				oneBtn.setBackgroundResource(R.drawable.logo_01_round);

			}

		}
		if (buttonImage1Path.equals("None") || buttonImage1Path == null) {
			twoBtn.setBackgroundResource(R.drawable.logo_02_round);

		} else {

			if (new File(buttonImage1Path).exists()) {
				// BitmapDrawable.createFromPath is the static method inherited from Drawable, so
				// it behaves the same as the call used for the 1 key.
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage1Path);
				twoBtn.setBackgroundDrawable(bd);

			} else {

				twoBtn.setBackgroundResource(R.drawable.logo_02_round);

			}

		}

		if (buttonImage2Path.equals("None") || buttonImage2Path == null) {
			threeBtn.setBackgroundResource(R.drawable.logo_03_round);
		} else {

			if (new File(buttonImage2Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage2Path);
				threeBtn.setBackgroundDrawable(bd);

			} else {

				threeBtn.setBackgroundResource(R.drawable.logo_03_round);

			}

		}

		if (buttonImage3Path.equals("None") || buttonImage3Path == null) {

			fourBtn.setBackgroundResource(R.drawable.logo_04_round);

		} else {

			if (new File(buttonImage3Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage3Path);
				fourBtn.setBackgroundDrawable(bd);

			} else {

				fourBtn.setBackgroundResource(R.drawable.logo_04_round);

			}

		}

		if (buttonImage4Path.equals("None") || buttonImage4Path == null) {
			fiveBtn.setBackgroundResource(R.drawable.logo_05_round);

		} else {

			if (new File(buttonImage4Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage4Path);
				fiveBtn.setBackgroundDrawable(bd);

			} else {

				fiveBtn.setBackgroundResource(R.drawable.logo_05_round);

			}

		}

		if (buttonImage5Path.equals("None") || buttonImage5Path == null) {
			sixBtn.setBackgroundResource(R.drawable.logo_06_round);

		} else {

			if (new File(buttonImage5Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage5Path);
				sixBtn.setBackgroundDrawable(bd);

			} else {

				sixBtn.setBackgroundResource(R.drawable.logo_06_round);

			}

		}

		if (buttonImage6Path.equals("None") || buttonImage6Path == null) {

			sevenBtn.setBackgroundResource(R.drawable.logo_07_round);

		} else {

			if (new File(buttonImage6Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage6Path);
				sevenBtn.setBackgroundDrawable(bd);
			} else {
				sevenBtn.setBackgroundResource(R.drawable.logo_07_round);

			}

		}

		if (buttonImage7Path.equals("None") || buttonImage7Path == null) {

			eightBtn.setBackgroundResource(R.drawable.logo_08_round);

		} else {

			if (new File(buttonImage7Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage7Path);
				eightBtn.setBackgroundDrawable(bd);
			} else {

				eightBtn.setBackgroundResource(R.drawable.logo_08_round);

			}

		}

		if (buttonImage8Path.equals("None") || buttonImage8Path == null) {
			nineBtn.setBackgroundResource(R.drawable.logo_09_round);

		} else {

			if (new File(buttonImage8Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage8Path);
				nineBtn.setBackgroundDrawable(bd);
			} else {

				nineBtn.setBackgroundResource(R.drawable.logo_09_round);

			}

		}

		if (buttonImage9Path.equals("None") || buttonImage9Path == null) {
			zeroBtn.setBackgroundResource(R.drawable.logo_0_round);

		} else {

			if (new File(buttonImage9Path).exists()) {
				Drawable bd = BitmapDrawable
						.createFromPath(buttonImage9Path);
				zeroBtn.setBackgroundDrawable(bd);
			} else {

				zeroBtn.setBackgroundResource(R.drawable.logo_0_round);

			}

		}

		// The eight dot images, filled from the first onward by updateDots.
		passDot1 = (ImageView) findViewById(R.id.imgpass1);
		passDot2 = (ImageView) findViewById(R.id.imgpass2);
		passDot3 = (ImageView) findViewById(R.id.imgpass3);
		passDot4 = (ImageView) findViewById(R.id.imgpass4);
		passDot5 = (ImageView) findViewById(R.id.imgpass5);
		passDot6 = (ImageView) findViewById(R.id.imgpass6);
		passDot7 = (ImageView) findViewById(R.id.imgpass7);
		passDot8 = (ImageView) findViewById(R.id.imgpass8);
		// Looks up the same view as backBtn; showing or hiding it is how the backspace key appears
		// once a digit exists.
		backBtnText = (TextView) findViewById(R.id.back_btn);
		backText = (TextView) findViewById(R.id.txtv_back);
		// Start in the empty state, with no backspace key and only the back label.
		backBtnText.setVisibility(View.GONE);
		backText.setVisibility(View.VISIBLE);
		// The back label is visible only while no digit is typed; tapping it opens MainActivityV1
		// and closes this screen.
		backText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),
						MainActivityV1.class);
				startActivity(intent);
				finish();
			}
		});

	}

	// when button is clicked
	public void addDigit(String c) {
		// The count is raised before the bound check so the check sees the count that would
		// result; for example a ninth press gives 9, fails against maxLength 8 and is taken back
		// below.
		entryCount++;
		if (entryCount <= maxLength) {

			// Dots are updated before the digit is appended; once both steps run, entryCount and
			// the buffer length agree again.
			updateDots(entryCount);
			entered.append(c);

			// Four digits end entry: the fourth press fills four dots, entered holds for example
			// "1234", and that string is sent as the "password" extra to ConfirmPassCodeActivity
			// while this activity finishes.
			if (entered.length() == 4) {

				String password = entered.toString();
				Log.d("ALEX", "PW set");
				Intent confirmIntent = new Intent(
						CreatePassCodeActivity.this,
						ConfirmPassCodeActivity.class);
				confirmIntent.putExtra("password", password);
				startActivity(confirmIntent);
				finish();

			} 

		}
		// text field full, undo the increment
		else {
			entryCount--;
		}

	}

	/**
	 * Takes the digit count and, for 1 to 8, fills that many dots with feel_pass, leaves the rest
	 * as open_pass, shows the backspace key and the number labels and hides the back label. Any
	 * other value, such as 0 after clearing, resets every dot to open_pass, hides the labels and
	 * backspace key and restores the back label. For example 3 fills dots one to three and leaves
	 * five open.
	 */
	public void updateDots(Integer length) {

		Log.d("setButtonState", "length: " + length);

		if (length == 1) {

			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.open_pass);
			passDot3.setImageResource(R.drawable.open_pass);
			passDot4.setImageResource(R.drawable.open_pass);
			passDot5.setImageResource(R.drawable.open_pass);
			passDot6.setImageResource(R.drawable.open_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 2) {
			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.open_pass);
			passDot4.setImageResource(R.drawable.open_pass);
			passDot5.setImageResource(R.drawable.open_pass);
			passDot6.setImageResource(R.drawable.open_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 3) {
			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.feel_pass);
			passDot4.setImageResource(R.drawable.open_pass);
			passDot5.setImageResource(R.drawable.open_pass);
			passDot6.setImageResource(R.drawable.open_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 4) {
			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.feel_pass);
			passDot4.setImageResource(R.drawable.feel_pass);
			passDot5.setImageResource(R.drawable.open_pass);
			passDot6.setImageResource(R.drawable.open_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 5) {
			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.feel_pass);
			passDot4.setImageResource(R.drawable.feel_pass);
			passDot5.setImageResource(R.drawable.feel_pass);
			passDot6.setImageResource(R.drawable.open_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 6) {
			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.feel_pass);
			passDot4.setImageResource(R.drawable.feel_pass);
			passDot5.setImageResource(R.drawable.feel_pass);
			passDot6.setImageResource(R.drawable.feel_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 7) {
			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.feel_pass);
			passDot4.setImageResource(R.drawable.feel_pass);
			passDot5.setImageResource(R.drawable.feel_pass);
			passDot6.setImageResource(R.drawable.feel_pass);
			passDot7.setImageResource(R.drawable.feel_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.VISIBLE);
			backText.setVisibility(View.GONE);
			showNumLabels();

		} else if (length == 8) {

			passDot1.setImageResource(R.drawable.feel_pass);
			passDot2.setImageResource(R.drawable.feel_pass);
			passDot3.setImageResource(R.drawable.feel_pass);
			passDot4.setImageResource(R.drawable.feel_pass);
			passDot5.setImageResource(R.drawable.feel_pass);
			passDot6.setImageResource(R.drawable.feel_pass);
			passDot7.setImageResource(R.drawable.feel_pass);
			passDot8.setImageResource(R.drawable.feel_pass);
			backBtnText.setVisibility(View.VISIBLE);
			showNumLabels();
			backText.setVisibility(View.GONE);

		} else {

			passDot1.setImageResource(R.drawable.open_pass);
			passDot2.setImageResource(R.drawable.open_pass);
			passDot3.setImageResource(R.drawable.open_pass);
			passDot4.setImageResource(R.drawable.open_pass);
			passDot5.setImageResource(R.drawable.open_pass);
			passDot6.setImageResource(R.drawable.open_pass);
			passDot7.setImageResource(R.drawable.open_pass);
			passDot8.setImageResource(R.drawable.open_pass);
			backBtnText.setVisibility(View.GONE);
			hideNumLabels();
			backText.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Sends whatever is in the buffer, of any length including empty, to ConfirmPassCodeActivity
	 * under the same "password" key that addDigit uses; unlike addDigit it leaves this activity
	 * open.
	 */
	public void OnclickToMainConfirm(View v) {
		String passcode = entered.toString();

		Intent i = new Intent(CreatePassCodeActivity.this,
				ConfirmPassCodeActivity.class);
		i.putExtra("password", passcode);
		startActivity(i);

	}

	/**
	 * Looks each label up again on every call and stores it in its field; these fields are read
	 * nowhere else in this class.
	 */
	private void showNumLabels() {
		numLabel1 = (TextView) findViewById(R.id.txt_num1);
		numLabel1.setVisibility(View.VISIBLE);
		numLabel2 = (TextView) findViewById(R.id.txt_num2);
		numLabel2.setVisibility(View.VISIBLE);
		numLabel3 = (TextView) findViewById(R.id.txt_num3);
		numLabel3.setVisibility(View.VISIBLE);
		numLabel4 = (TextView) findViewById(R.id.txt_num4);
		numLabel4.setVisibility(View.VISIBLE);
		numLabel5 = (TextView) findViewById(R.id.txt_num5);
		numLabel5.setVisibility(View.VISIBLE);
		numLabel6 = (TextView) findViewById(R.id.txt_num6);
		numLabel6.setVisibility(View.VISIBLE);
		numLabel7 = (TextView) findViewById(R.id.txt_num7);
		numLabel7.setVisibility(View.VISIBLE);
		numLabel8 = (TextView) findViewById(R.id.txt_num8);
		numLabel8.setVisibility(View.VISIBLE);
		numLabel9 = (TextView) findViewById(R.id.txt_num9);
		numLabel9.setVisibility(View.VISIBLE);
		numLabel0 = (TextView) findViewById(R.id.txt_num0);
		numLabel0.setVisibility(View.VISIBLE);
	}

	/**
	 * Counterpart of showNumLabels, used by updateDots for the empty state; GONE also removes the
	 * labels from the layout rather than only hiding them.
	 */
	private void hideNumLabels() {
		numLabel1 = (TextView) findViewById(R.id.txt_num1);
		numLabel1.setVisibility(View.GONE);
		numLabel2 = (TextView) findViewById(R.id.txt_num2);
		numLabel2.setVisibility(View.GONE);
		numLabel3 = (TextView) findViewById(R.id.txt_num3);
		numLabel3.setVisibility(View.GONE);
		numLabel4 = (TextView) findViewById(R.id.txt_num4);
		numLabel4.setVisibility(View.GONE);
		numLabel5 = (TextView) findViewById(R.id.txt_num5);
		numLabel5.setVisibility(View.GONE);
		numLabel6 = (TextView) findViewById(R.id.txt_num6);
		numLabel6.setVisibility(View.GONE);
		numLabel7 = (TextView) findViewById(R.id.txt_num7);
		numLabel7.setVisibility(View.GONE);
		numLabel8 = (TextView) findViewById(R.id.txt_num8);
		numLabel8.setVisibility(View.GONE);
		numLabel9 = (TextView) findViewById(R.id.txt_num9);
		numLabel9.setVisibility(View.GONE);
		numLabel0 = (TextView) findViewById(R.id.txt_num0);
		numLabel0.setVisibility(View.GONE);
	}

	/**
	 * The flags start MainActivityV1 in a fresh task with the existing activities of the task
	 * cleared, unlike the back label, which starts it without flags.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivityV1.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		finish();
	}

}
