/*
 * Runs the second step of setting a keypad passcode: the user types again the code passed in the
 * "password" extra, and a match saves it and turns the lock service on. Each digit key adds a
 * digit to a StringBuilder buffer through appendDigit, then posts a delayed verifyPassword check.
 * updateDots redraws the row of filled and empty dots and switches the back controls and key
 * labels. Key backgrounds come from colon-separated image paths stored in preferences, with
 * bundled drawables as the fallback. A match writes the code to preferences, restarts
 * MainServiceV1 through enableService and opens MainActivityV1; a full-length mismatch shakes the
 * dots, vibrates and clears the buffer after a short delay. input, inputCount and passwordLength
 * are shared by all these steps and must stay consistent with one another.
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
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;
import com.tortetor.main.MainServiceV1;

import java.io.File;

public class ConfirmPassCodeActivity extends Activity {		

	/**
	 * Preferences file that receives the confirmed passcode under the key "password" and supplies
	 * the "list_image_btns" list of key images.
	 */
	public static String PREFS_NAME = "MY_PREFS";
	/**
	 * Separate preferences file where enableService records that the service is enabled; it is
	 * opened only after a successful confirmation.
	 */
	public static String LOCKSCREEN_PREFS_NAME = "com.securesolution.app.lockscreen_preferences";
	public static int PASSCODE_REQUEST_CODE = 15005;
	
	private RelativeLayout oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn,
	sixBtn, sevenBtn, eightBtn, nineBtn, zeroBtn;
	private TextView backBtn;
	private TextView txtNum1, txtNum2, txtNum3, txtNum4, txtNum5,
	txtNum6, txtNum7, txtNum8, txtNum9, txtNum0;
	/**
	 * Digits typed so far, in order; verifyPassword compares its whole text against password, so
	 * nothing but typed digits may be appended to it.
	 */
	private StringBuilder input;
	/**
	 * Number of typed digits. appendDigit, the back key and resetRunnable keep it equal to
	 * input.length(), and updateDots uses it to decide how many dots to fill.
	 */
	private int inputCount;
	private SharedPreferences prefs;
    /**
     * Dot views that show entry progress. onCreate removes dots 5 to 8 from the layout when the
     * passcode is shorter, and updateDots only touches them when passwordLength reaches their
     * position.
     */
    ImageView passImage1, passImage2, passImage3, passImage4, passImage5, passImage6, passImage7, passImage8;
    TextView backBtnText, txtvBack;
    /**
     * Length of the passcode being confirmed, taken from the intent extra; it fixes how many dots
     * stay on screen and when a wrong entry counts as complete.
     */
    int passwordLength;
    /**
     * Expected passcode from the previous step; it is compared as a string, so leading zeros
     * matter.
     */
    String password;
    /**
     * Raw "list_image_btns" value: key image paths joined by ":" in the order of keys 1 to 9, then
     * 0.
     */
    String imageButtonsSpec;
	/**
	 * Upper bound on typed digits, matching the eight dot views; appendDigit ignores presses
	 * beyond it.
	 */
	private int maxLength = 8;
    int prefsMode=MODE_PRIVATE;
    public boolean isActive = true;
    public int counter = 0;
    int step = 1;
    int delayMillis = 300;
    Bitmap background = null;
    /**
     * "None" marks a key with no custom image; all ten paths keep this value unless the stored
     * list has at least ten parts.
     */
    String imagePath1="None";
    String imagePath2="None";
    String imagePath3="None";
    String imagePath4="None";
    String imagePath5="None";
    String imagePath6="None";
    String imagePath7="None";
    String imagePath8="None";
    String imagePath9="None";
    String imagePath10="None";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_confirm_passcode);
        prefs = getSharedPreferences(PREFS_NAME, prefsMode);
        final Intent intent = getIntent();
        // The caller must supply the passcode from the creation step in the "password" extra; its
        // length is read at once below, so the extra has to be present.
        password = intent.getStringExtra("password");
        Log.d("HHH", "password received");
        
        passwordLength = password.length();

        input = new StringBuilder();
        Log.d("sb", input.toString());
        oneBtn = (RelativeLayout) findViewById(R.id.one_btn);
        // Every digit key follows the same two steps: add the digit, then queue a verification. A
        // match is therefore found as soon as the last digit lands, without a separate confirm
        // button.
        oneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("1");
            	scheduleVerify();
            }
        });
        twoBtn = (RelativeLayout) findViewById(R.id.two_btn);
        twoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("2");
            	scheduleVerify();
            }
        });
        threeBtn = (RelativeLayout) findViewById(R.id.three_btn);
        threeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("3");
            	scheduleVerify();
            }
        });
        fourBtn = (RelativeLayout) findViewById(R.id.four_btn);
        fourBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("4");
            	scheduleVerify();
            }
        });
        fiveBtn = (RelativeLayout) findViewById(R.id.five_btn);
        fiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("5");
            	scheduleVerify();
            }
        });
        sixBtn = (RelativeLayout) findViewById(R.id.six_btn);
        sixBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("6");
            	scheduleVerify();
            }
        });
        sevenBtn = (RelativeLayout) findViewById(R.id.seven_btn);
        sevenBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("7");
            	scheduleVerify();
            }
        });
        eightBtn = (RelativeLayout) findViewById(R.id.eight_btn);
        eightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("8");
            	scheduleVerify();
            }
        });
        nineBtn = (RelativeLayout) findViewById(R.id.nine_btn);
        nineBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("9");
            	scheduleVerify();
            }
        });
        zeroBtn = (RelativeLayout) findViewById(R.id.zero_btn);
        zeroBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	appendDigit("0");
            	scheduleVerify();
            }
        });
        backBtn = (TextView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The guard stops a tap on an empty buffer from driving inputCount below zero; the
            	// count and the buffer shrink together so the dot row matches the buffer.
            	if (input.length()>0){
            		inputCount--;
                	input.deleteCharAt(input.length()-1);
                	updateDots(inputCount);
            	}
        	}
        });
        // A long press clears the whole entry; returning false leaves the long-press event
        // unconsumed.
        backBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				inputCount=0;
				// A new builder replaces the old one. Pending verification runs read the field
				// when they execute, so they see the cleared buffer.
				input = new StringBuilder();
				updateDots(inputCount);
				return false;
			}
		});
        
        imageButtonsSpec = prefs.getString("list_image_btns", "");
        // Example: a ten-entry list "a.png:b.png:...:j.png" gives parts 0 to 9, which map to keys
        // 1 to 9 and then 0. An empty setting splits into a single empty part, so every key stays
        // on "None".
        String[] imagePathParts = imageButtonsSpec.split(":");
        // At least ten parts are required. A shorter list leaves all ten keys on their bundled
        // images rather than filling some of them, and parts beyond the tenth are ignored.
        if(imagePathParts.length > 9) {
        	imagePath1 = imagePathParts[0];
        	imagePath2 = imagePathParts[1];
        	imagePath3 = imagePathParts[2];
        	imagePath4 = imagePathParts[3];
        	imagePath5 = imagePathParts[4];
        	imagePath6 = imagePathParts[5];
        	imagePath7 = imagePathParts[6];
        	imagePath8 = imagePathParts[7];
        	imagePath9 = imagePathParts[8];
        	imagePath10 = imagePathParts[9];
        }
        // The same rule applies to each key: "None" selects the bundled round logo, and a stored
        // path is used only when the file exists. A file deleted since it was chosen falls back to
        // the same logo.
        if (imagePath1.equals("None") || imagePath1 == null) {
        	oneBtn.setBackgroundResource(R.drawable.logo_01_round);
        }
        else {
        	File imgFile1 = new File(imagePath1);
            if(imgFile1.exists()){
            	Drawable drawable1 = Drawable.createFromPath(imagePath1);
            	oneBtn.setBackgroundDrawable(drawable1);
            }else{
            	oneBtn.setBackgroundResource(R.drawable.logo_01_round);
            }
        }
        if (imagePath2.equals("None") || imagePath2 == null) {
        	twoBtn.setBackgroundResource(R.drawable.logo_02_round);
        }
        else {
            File imgFile2 = new File(imagePath2);
            if(imgFile2.exists()){
            	Drawable image2 = BitmapDrawable.createFromPath(imagePath2);
            	twoBtn.setBackgroundDrawable(image2);
            }else{
                twoBtn.setBackgroundResource(R.drawable.logo_02_round);
            }
        }
        if (imagePath3.equals("None") || imagePath3 == null) {
        	threeBtn.setBackgroundResource(R.drawable.logo_03_round);
        }
        else {
            File imgFile3 = new File(imagePath3);
            if(imgFile3.exists()){
            	Drawable image3 = BitmapDrawable.createFromPath(imagePath3);
            	threeBtn.setBackgroundDrawable(image3);
            }else{
                threeBtn.setBackgroundResource(R.drawable.logo_03_round);
            }
        }
        if (imagePath4.equals("None") || imagePath4 == null) {
        	fourBtn.setBackgroundResource(R.drawable.logo_04_round);
        }
        else {
            File imgFile4 = new File(imagePath4);
            if(imgFile4.exists()){
            	Drawable image4 = BitmapDrawable.createFromPath(imagePath4);
            	fourBtn.setBackgroundDrawable(image4);
            }else{
                fourBtn.setBackgroundResource(R.drawable.logo_04_round);
            }
        }
        if (imagePath5.equals("None") || imagePath5 == null) {
        	fiveBtn.setBackgroundResource(R.drawable.logo_05_round);
        }
        else {
            File imgFile5 = new File(imagePath5);
            if(imgFile5.exists()){
            	Drawable image5 = BitmapDrawable.createFromPath(imagePath5);
            	fiveBtn.setBackgroundDrawable(image5);
            }else{
            	fiveBtn.setBackgroundResource(R.drawable.logo_05_round);
            }
        }
        if (imagePath6.equals("None") || imagePath6 == null) {
        	sixBtn.setBackgroundResource(R.drawable.logo_06_round);
        }
        else {
            File imgFile6 = new File(imagePath6);
            if(imgFile6.exists()){
            	Drawable image6 = BitmapDrawable.createFromPath(imagePath6);
            	sixBtn.setBackgroundDrawable(image6);
            }else{
            	sixBtn.setBackgroundResource(R.drawable.logo_06_round);
            }
        }
        if (imagePath7.equals("None") || imagePath7 == null) {
        	sevenBtn.setBackgroundResource(R.drawable.logo_07_round);
        }
        else {
            File imgFile7 = new File(imagePath7);
            if(imgFile7.exists()){
            	Drawable image7 = BitmapDrawable.createFromPath(imagePath7);
            	sevenBtn.setBackgroundDrawable(image7);
            }else{
            	sevenBtn.setBackgroundResource(R.drawable.logo_07_round);
            }
        }
        if (imagePath8.equals("None") || imagePath8 == null) {
        	eightBtn.setBackgroundResource(R.drawable.logo_08_round);
        }
        else {
            File imgFile8 = new File(imagePath8);
            if(imgFile8.exists()){
            	Drawable image8 = BitmapDrawable.createFromPath(imagePath8);
            	eightBtn.setBackgroundDrawable(image8);
            }else{
            	eightBtn.setBackgroundResource(R.drawable.logo_08_round);
            }
        }
        if (imagePath9.equals("None") || imagePath9 == null) {
        	nineBtn.setBackgroundResource(R.drawable.logo_09_round);
        }
        else {
            File imgFile9 = new File(imagePath9);
            if(imgFile9.exists()){
            	Drawable image9 = BitmapDrawable.createFromPath(imagePath9);
            	nineBtn.setBackgroundDrawable(image9);
            }else{
            	nineBtn.setBackgroundResource(R.drawable.logo_09_round);
            }
        }
        // The zero key takes the tenth path, because the stored order runs 1 to 9 and then 0.
        if (imagePath10.equals("None") || imagePath10 == null) {
        	zeroBtn.setBackgroundResource(R.drawable.logo_0_round);
        }
        else {
	        File imgFile10 = new File(imagePath10);
	        if(imgFile10.exists()){
	        	Drawable image10 = BitmapDrawable.createFromPath(imagePath10);
	        	zeroBtn.setBackgroundDrawable(image10);
	        }else{
	        	zeroBtn.setBackgroundResource(R.drawable.logo_0_round);
	        }
        }
        passImage1 = (ImageView) findViewById(R.id.imgpass1);
        passImage2 = (ImageView) findViewById(R.id.imgpass2);
        passImage3 = (ImageView) findViewById(R.id.imgpass3);
        passImage4 = (ImageView) findViewById(R.id.imgpass4);
        passImage5 = (ImageView) findViewById(R.id.imgpass5);
        passImage6 = (ImageView) findViewById(R.id.imgpass6);
        passImage7 = (ImageView) findViewById(R.id.imgpass7);
        passImage8 = (ImageView) findViewById(R.id.imgpass8);
        // back_btn is the same view as backBtn, so this hides the delete key until the first digit
        // is typed; txtvBack takes its place while the entry is empty.
        backBtnText = (TextView) findViewById(R.id.back_btn);
        txtvBack = (TextView) findViewById(R.id.txtv_back);
        backBtnText.setVisibility(View.GONE);
        txtvBack.setVisibility(View.VISIBLE);
        // With nothing typed, this control returns to CreatePassCodeActivity so the passcode can
        // be chosen again, and closes this screen.
        txtvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent backIntent = new Intent(getApplication(), CreatePassCodeActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
        RelativeLayout shakeLayout = (RelativeLayout) findViewById(R.id.shakelayout);
        // Removes the dot views the passcode cannot fill. Example: a 6-digit passcode fails the
        // first two tests and meets passwordLength < 7, so only dots 7 and 8 are removed. A
        // 4-digit passcode loses dots 5 to 8, and one of 8 or more digits keeps all eight.
        if (passwordLength < 5) {
        	Log.d("pwd_length", "<5");
        	shakeLayout.removeView(passImage5);
        	shakeLayout.removeView(passImage6);
        	shakeLayout.removeView(passImage7);
        	shakeLayout.removeView(passImage8);			
        }
        else if (passwordLength < 6) {
        	Log.d("pwd_length", "<6");
        	shakeLayout.removeView(passImage6);
        	shakeLayout.removeView(passImage7);
        	shakeLayout.removeView(passImage8);			
        }
        else if (passwordLength < 7) {
        	Log.d("pwd_length", "<7");
        	shakeLayout.removeView(passImage7);
        	shakeLayout.removeView(passImage8);			
        }
        else if (passwordLength < 8) {
        	Log.d("pwd_length", "<8");
        	shakeLayout.removeView(passImage8);			
        }
    }
    /**
     * The count is raised first and rolled back when it passes maxLength, so a ninth press changes
     * neither the count nor the buffer. The dots are redrawn before the digit is appended, which
     * works because updateDots reads only the count passed to it.
     */
    public void appendDigit(String digit) {
        inputCount++;
        if (inputCount <= maxLength) {
    		updateDots(inputCount);
        	input.append(digit);
        } else {
        	inputCount--;
        }
	}
	public void scheduleVerify() {
		// Each press posts its own check 80 ms later on the main thread's queue. Several quick
		// presses can leave several checks pending, and each one reads the buffer as it stands
		// when it runs.
		new Handler().postDelayed(verifyRunnable, 80);
	}
	/**
	 * One shared runnable is reused for every press; it always checks the current buffer, not the
	 * state at the moment of the press.
	 */
	private Runnable verifyRunnable = new Runnable() {
		@Override
		public void run() {
			verifyPassword();
		}
	};
    /**
     * There are three outcomes. Equal text saves the passcode and leaves. Unequal text with at
     * least passwordLength and at least 4 digits is rejected. Anything shorter does nothing and
     * waits for more digits. Example with passcode "1234": "12" waits, "1235" is rejected and
     * "1234" is accepted.
     */
    public void verifyPassword(){
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (input.toString().equals(password)){
    		
    		String passcode = input.toString();
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("password", passcode);
    		Log.d("H", ""+passwordLength);
    		
    		// commit writes synchronously, so the passcode is stored before the service is
    		// restarted and the next screen opens.
    		editor.commit();
    		Toast.makeText(getApplicationContext(), getString(R.string.update_passcode_complete), Toast.LENGTH_SHORT).show();
    		// enableService also points prefs at the lockscreen file, so any later use of prefs in
    		// this activity goes to that file instead of MY_PREFS.
    		enableService();

        	Intent intent = new Intent(getApplication(), MainActivityV1.class);
        	// If MainActivityV1 is already in the task, CLEAR_TOP closes the activities above it
        	// instead of stacking a new copy on top.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
    		finish();
        }
        else if((input.length()>=passwordLength) && (input.length()>=4))
        {
        	Log.d("pwd_length", "pwd_length: " + passwordLength);
        	// The feedback starts at once: a 200 ms vibration and a shake of the dot row. The
        	// buffer is cleared only 220 ms later by resetRunnable, so the filled dots stay
        	// visible while they shake.
        	v.vibrate(200);
        	Handler handler = new Handler();
    		Animation shakeAnim = AnimationUtils.loadAnimation(this,R.anim.shake);
    		View shakeDots = findViewById(R.id.lout_dot);
    		shakeDots.startAnimation(shakeAnim);
    		handler.postDelayed(resetRunnable, 220);
    		Toast.makeText(getApplicationContext(), getString(R.string.passcode_try_again), Toast.LENGTH_SHORT).show();
        }
    }
	/**
	 * Clears the buffer in place with setLength(0), so the same builder stays in use.
	 * updateDots(0) then empties every dot and brings back the initial back control.
	 */
	private Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			input.setLength(0);
			updateDots(0);
			inputCount = 0;
		}
	};
    /**
     * Fills the first length dots and empties the rest. Any length from 1 to 8 also shows the
     * delete key and the key labels; 0, or any other value, empties every dot, switches back to
     * txtvBack and hides the labels. Example: with passwordLength 6 and length 3, dots 1 to 3 are
     * filled, 4 to 6 are empty, and 7 and 8 are not touched.
     */
    public void updateDots(Integer length) {
        Log.d("setButtonState", "length: " + length);
        if (length == 1){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.open_pass);
            passImage3.setImageResource(R.drawable.open_pass);
            passImage4.setImageResource(R.drawable.open_pass);
           // These guards skip the dots that onCreate removed for a shorter passcode. The same
           // pattern repeats in every branch below.
           if(passwordLength > 4) { passImage5.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 5) { passImage6.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}

            backBtnText.setVisibility(View.VISIBLE);
            txtvBack.setVisibility(View.GONE);
			showNumbers();
        }
        else if (length == 2){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.open_pass);
            passImage4.setImageResource(R.drawable.open_pass);
            if(passwordLength > 4) { passImage5.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 5) { passImage6.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
            backBtnText.setVisibility(View.VISIBLE);
            txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else if (length == 3){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.feel_pass);
            passImage4.setImageResource(R.drawable.open_pass);
            if(passwordLength > 4) { passImage5.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 5) { passImage6.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
            backBtnText.setVisibility(View.VISIBLE);
            txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else if (length == 4){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.feel_pass);
            passImage4.setImageResource(R.drawable.feel_pass);
            if(passwordLength > 4) { passImage5.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 5) { passImage6.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
            if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
            backBtnText.setVisibility(View.VISIBLE);
            txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else if (length == 5){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.feel_pass);
            passImage4.setImageResource(R.drawable.feel_pass);
           if(passwordLength > 4) { passImage5.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 5) { passImage6.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
           backBtnText.setVisibility(View.VISIBLE);
           txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else if (length == 6){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.feel_pass);
            passImage4.setImageResource(R.drawable.feel_pass);
           if(passwordLength > 4) { passImage5.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 5) { passImage6.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
           backBtnText.setVisibility(View.VISIBLE);
           txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else if (length == 7){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.feel_pass);
            passImage4.setImageResource(R.drawable.feel_pass);
           if(passwordLength > 4) { passImage5.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 5) { passImage6.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 6) { passImage7.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
           backBtnText.setVisibility(View.VISIBLE);
           txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else if (length == 8){
            passImage1.setImageResource(R.drawable.feel_pass);
            passImage2.setImageResource(R.drawable.feel_pass);
            passImage3.setImageResource(R.drawable.feel_pass);
            passImage4.setImageResource(R.drawable.feel_pass);
           if(passwordLength > 4) { passImage5.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 5) { passImage6.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 6) { passImage7.setImageResource(R.drawable.feel_pass);}
           if(passwordLength > 7) { passImage8.setImageResource(R.drawable.feel_pass);}
           backBtnText.setVisibility(View.VISIBLE);
           txtvBack.setVisibility(View.GONE);
    		showNumbers();
        }
        else{
            passImage1.setImageResource(R.drawable.open_pass);
            passImage2.setImageResource(R.drawable.open_pass);
            passImage3.setImageResource(R.drawable.open_pass);
            passImage4.setImageResource(R.drawable.open_pass);
           if(passwordLength > 4) { passImage5.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 5) { passImage6.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 6) { passImage7.setImageResource(R.drawable.open_pass);}
           if(passwordLength > 7) { passImage8.setImageResource(R.drawable.open_pass);}
            backBtnText.setVisibility(View.GONE);
            txtvBack.setVisibility(View.VISIBLE);
    		hideNumbers();
        }
	}
	/**
	 * Each call looks up the label views again and makes them visible; the txtNum fields are
	 * assigned only here and in hideNumbers.
	 */
	private void showNumbers() {
		txtNum1 = (TextView) findViewById(R.id.txt_num1);
		txtNum1.setVisibility(View.VISIBLE);
	
		txtNum2 = (TextView) findViewById(R.id.txt_num2);
		txtNum2.setVisibility(View.VISIBLE);
	
		txtNum3 = (TextView) findViewById(R.id.txt_num3);
		txtNum3.setVisibility(View.VISIBLE);
		
		txtNum4 = (TextView) findViewById(R.id.txt_num4);
		txtNum4.setVisibility(View.VISIBLE);
	
		txtNum5 = (TextView) findViewById(R.id.txt_num5);
		txtNum5.setVisibility(View.VISIBLE);
	   
		txtNum6 = (TextView) findViewById(R.id.txt_num6);
		txtNum6.setVisibility(View.VISIBLE);
	
		txtNum7 = (TextView) findViewById(R.id.txt_num7);
		txtNum7.setVisibility(View.VISIBLE);
	
		txtNum8 = (TextView) findViewById(R.id.txt_num8);
		txtNum8.setVisibility(View.VISIBLE);
	
		txtNum9 = (TextView) findViewById(R.id.txt_num9);
		txtNum9.setVisibility(View.VISIBLE);

		txtNum0 = (TextView) findViewById(R.id.txt_num0);
		txtNum0.setVisibility(View.VISIBLE);
	   
	}
	/**
	 * Counterpart of showNumbers, reached only in the empty-entry branch of updateDots, so the
	 * labels disappear whenever nothing is typed.
	 */
	private void hideNumbers() {
		txtNum1 = (TextView) findViewById(R.id.txt_num1);
		txtNum1.setVisibility(View.GONE);
	
		txtNum2 = (TextView) findViewById(R.id.txt_num2);
		txtNum2.setVisibility(View.GONE);
	
		txtNum3 = (TextView) findViewById(R.id.txt_num3);
		txtNum3.setVisibility(View.GONE);
		
		txtNum4 = (TextView) findViewById(R.id.txt_num4);
		txtNum4.setVisibility(View.GONE);
	
		txtNum5 = (TextView) findViewById(R.id.txt_num5);
		txtNum5.setVisibility(View.GONE);
	   
		txtNum6 = (TextView) findViewById(R.id.txt_num6);
		txtNum6.setVisibility(View.GONE);
	
		txtNum7 = (TextView) findViewById(R.id.txt_num7);
		txtNum7.setVisibility(View.GONE);
	
		txtNum8 = (TextView) findViewById(R.id.txt_num8);
		txtNum8.setVisibility(View.GONE);
	
		txtNum9 = (TextView) findViewById(R.id.txt_num9);
		txtNum9.setVisibility(View.GONE);

		txtNum0 = (TextView) findViewById(R.id.txt_num0);
		txtNum0.setVisibility(View.GONE);		
	}
	@Override
	public void onBackPressed() {
		// Back opens CreatePassCodeActivity as the root of a fresh task. NEW_TASK together with
		// CLEAR_TASK clears the task it starts in, so this confirm screen cannot be returned to.
		startActivity(new Intent(this, CreatePassCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		finish();
	}	
	private void enableService() {
		// Stopping before starting restarts a running MainServiceV1 instead of leaving it as it
		// was; if none is running, the stop call has no effect.
		this.stopService(new Intent(this, MainServiceV1.class));
		this.startService(new Intent(this, MainServiceV1.class));
		// Reassigns the shared prefs field, so from here on prefs refers to the lockscreen file
		// rather than MY_PREFS.
		prefs = getSharedPreferences(LOCKSCREEN_PREFS_NAME, prefsMode);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_enabled", true);
		editor.commit();
	
		// The same flag is also written to the app's default preferences, so both files read true
		// after a successful confirmation.
		PreferenceManager
				.getDefaultSharedPreferences(this)
				.edit()
				.putBoolean("service_enabled", true)
				.commit();
	}      
}
