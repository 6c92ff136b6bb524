/*
 * Shows a numeric keypad that asks for the currently stored passcode before letting the user go on
 * to CreatePassCodeActivity. onCreate reads the saved passcode and a colon-joined list of
 * per-button image paths from private shared preferences, paints the ten buttons, and removes
 * indicator dots beyond the stored code's length. Each digit press goes through appendDigit, which
 * grows the buffer and redraws the dots through updateIndicators, and then scheduleCheck, which
 * posts checkRunnable to call verifyPasscode a moment later. A match opens CreatePassCodeActivity.
 * A wrong entry of full length shakes the dots, and resetRunnable then clears the buffer. The back
 * label and the system back key both return to MainActivityV1.
 */
package com.tortetor.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.main.MainActivityV1;

import java.io.File;

public class OldPassCodeActivity extends Activity {

    // PREFS
    public static String prefsName = "MY_PREFS";
    public static String lockScreenPrefsName = "com.securesolution.app.lockscreen_preferences";
    public static int requestCode = 15005;
    public static String buildDate = "2016-12-09T09:27:37Z";

    // BUTTONS COMPONENTS
    private RelativeLayout oneButton;
    private RelativeLayout twoButton;
    private RelativeLayout threeButton;
    private RelativeLayout fourButton;
    private RelativeLayout fiveButton;
    private RelativeLayout sixButton;
    private RelativeLayout sevenButton;
    private RelativeLayout eightButton;
    private RelativeLayout nineButton;
    private RelativeLayout zeroButton;
    private TextView backButton;
    /**
     * Each of these fields is assigned by a fresh lookup inside showDigitLabels and
     * hideDigitLabels, so it stays null until one of those methods first runs.
     */
    private TextView num1Label;
    private TextView num2Label;
    private TextView num3Label;
    private TextView num4Label;
    private TextView num5Label;
    private TextView num6Label;
    private TextView num7Label;
    private TextView num8Label;
    private TextView num9Label;
    private TextView num0Label;

    // LOCK SCREEN COMPONENTS
    private StringBuilder enteredCode;
    /**
     * Mirrors the length of enteredCode. appendDigit, both back-button listeners and resetRunnable
     * each change the two together, and updateIndicators is driven by this count, so if the two
     * drift apart the wrong number of dots is shown.
     */
    private int enteredCount; // number of chars
    private SharedPreferences prefs;
    /**
     * Matches the eight indicator views; appendDigit silently drops presses once this many digits
     * are held.
     */
    private int maxPasscodeLength = 8;
    /**
     * Eight indicator views. onCreate removes the ones past the stored code's length from the
     * layout, and updateIndicators sets dots 5 to 8 only when passwordLength reaches them, so the
     * removed dots are never updated.
     */
    ImageView passDot1;
    ImageView passDot2;
    ImageView passDot3;
    ImageView passDot4;
    ImageView passDot5;
    ImageView passDot6;
    ImageView passDot7;
    ImageView passDot8;
    /**
     * Refers to the same view as backButton, since both are found by R.id.back_btn. It trades
     * visibility with backText: the icon shows while digits are entered, and the text shows while
     * the buffer is empty.
     */
    TextView backIcon;
    TextView backText;

    /**
     * Read once in onCreate; verifyPasscode compares against this copy and does not read the
     * preferences again.
     */
    String storedPassword;
    /**
     * Sets both how many dots stay on screen and the length at which a wrong entry is rejected.
     * For example, a six-digit stored code keeps dots 1 to 6 and is rejected only once six digits
     * are in.
     */
    int passwordLength;
    /**
     * Raw value of the "list_image_btns" key, with paths in button order 1 to 9 and then 0.
     */
    String imagePaths;

    // MODES AND LOCK SCREEN STATE VARIABLES
    int prefsMode = Activity.MODE_PRIVATE;
    public boolean locked = true;
    public int attemptCount = 0;
    int unlockStep = 1;
    int delayMillis = 300;

    // LOCK SCREEN BACKGROUND BITMAP
    Bitmap backgroundBitmap = null;
    /**
     * The value "None" tells onCreate to use the button's bundled round logo; any other value is
     * treated as a file path.
     */
    String button1ImagePath = "None";
    String button2ImagePath = "None";
    String button3ImagePath = "None";
    String button4ImagePath = "None";
    String button5ImagePath = "None";
    String button6ImagePath = "None";
    String button7ImagePath = "None";
    String button8ImagePath = "None";
    String button9ImagePath = "None";
    String button0ImagePath = "None";

    // OnCreate
    @Override
    protected void onCreate(Bundle savedState) {
        // Setup order matters: storedPassword and passwordLength are read first because the dot
        // trimming at the end of this method depends on them, and enteredCode starts empty before
        // any listener is attached.
        super.onCreate(savedState);
        this.setContentView(R.layout.a_old_passcode);
        // Opened by prefsName in private mode. A missing "password" key gives passwordLength 0,
        // which the trimming below treats like any length under 5, leaving four dots.
        prefs = getSharedPreferences(OldPassCodeActivity.prefsName, prefsMode);
        this.storedPassword = this.prefs.getString("password", "");
        Log.d("1111","password loaded");
        passwordLength = storedPassword.length();
        Log.d("AA", "" + passwordLength);
        this.enteredCode = new StringBuilder();
        Log.d("sb" , this.enteredCode.toString());


        //init components
        oneButton = (RelativeLayout) findViewById(R.id.one_btn);
        // Every digit listener appends its digit and then schedules a check, so verifyPasscode
        // runs after each press. This includes presses that appendDigit drops once eight digits
        // are held.
        oneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("1");
                scheduleCheck();
            }
        });

        twoButton = (RelativeLayout) findViewById(R.id.two_btn);
        twoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("2");
                scheduleCheck();
            }
        });

        threeButton = (RelativeLayout) findViewById(R.id.three_btn);
        threeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("3");
                scheduleCheck();
            }
        });

        fourButton = (RelativeLayout) findViewById(R.id.four_btn);
        fourButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("4");
                scheduleCheck();
            }
        });

        fiveButton = (RelativeLayout) findViewById(R.id.five_btn);
        fiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("5");
                scheduleCheck();
            }
        });

        sixButton = (RelativeLayout) findViewById(R.id.six_btn);
        sixButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("6");
                scheduleCheck();
            }
        });

        sevenButton = (RelativeLayout) findViewById(R.id.seven_btn);
        sevenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("7");
                scheduleCheck();
            }
        });

        eightButton = (RelativeLayout) findViewById(R.id.eight_btn);
        eightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("8");
                scheduleCheck();
            }
        });

        nineButton = (RelativeLayout) findViewById(R.id.nine_btn);
        nineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("9");
                scheduleCheck();
            }
        });

        zeroButton = (RelativeLayout) findViewById(R.id.zero_btn);
        zeroButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appendDigit("0");
                scheduleCheck();
            }
        });

        backButton = (TextView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The guard keeps a press on an empty buffer from driving enteredCount below zero.
                // Going from one digit to none sends 0 to updateIndicators, whose else branch
                // hides the icon and labels again.
                if (enteredCode.length() > 0) {
                    enteredCount--;
                    enteredCode.deleteCharAt(enteredCode.length() - 1);
                    updateIndicators(enteredCount);
                }
            }
        });

        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears everything at once by swapping in a new builder. Returning false leaves
                // the press unconsumed, so if a click follows, its guard sees an empty buffer and
                // does nothing.
                enteredCount = 0;
                enteredCode = new StringBuilder();
                updateIndicators(enteredCount);
                return false;
            }
        });

        // Paths are taken only when splitting on ":" yields at least ten parts. With fewer parts,
        // for example a nine-part list, every button keeps "None" and its default image. Parts
        // after the tenth are ignored.
        imagePaths = prefs.getString("list_image_btns", "");
        String[] listImagePath = imagePaths.split(":");
        if (listImagePath.length > 9) {
            button1ImagePath = listImagePath[0];
            button2ImagePath = listImagePath[1];
            button3ImagePath = listImagePath[2];
            button4ImagePath = listImagePath[3];
            button5ImagePath = listImagePath[4];
            button6ImagePath = listImagePath[5];
            button7ImagePath = listImagePath[6];
            button8ImagePath = listImagePath[7];
            button9ImagePath = listImagePath[8];
            button0ImagePath = listImagePath[9];

        }

        // A button uses its own image only when its path is not "None" and the file exists;
        // otherwise it falls back to the matching bundled round logo. The same pattern repeats for
        // buttons 2 through 0.
        if (button1ImagePath.equals("None") || button1ImagePath == null) {
            oneButton.setBackgroundResource(R.drawable.logo_01_round);
        }
        else  {
            File imageFile = new File(button1ImagePath);
            if (imageFile.exists()) {
                Drawable imageDrawable = Drawable.createFromPath(button1ImagePath);
                oneButton.setBackgroundDrawable(imageDrawable);
            }
            else  {
                oneButton.setBackgroundResource(R.drawable.logo_01_round);
            }
        }

        if (button2ImagePath.equals("None") || button2ImagePath == null) {
            twoButton.setBackgroundResource(R.drawable.logo_02_round);
        }
        else  {
            File imageFile = new File(button2ImagePath);
            if (imageFile.exists()) {
                twoButton.setBackgroundDrawable(Drawable.createFromPath(button2ImagePath));
            }
            else  {
                twoButton.setBackgroundResource(R.drawable.logo_02_round);
            }
        }

        if (button3ImagePath.equals("None") || button3ImagePath == null) {
            threeButton.setBackgroundResource(R.drawable.logo_03_round);
        }
        else  {
            File imageFile = new File(button3ImagePath);
            if (imageFile.exists()) {
                threeButton.setBackgroundDrawable(Drawable.createFromPath(button3ImagePath));
            }
            else  {
                threeButton.setBackgroundResource(R.drawable.logo_03_round);
            }
        }

        if (button4ImagePath.equals("None") || button4ImagePath == null) {
            fourButton.setBackgroundResource(R.drawable.logo_04_round);
        }
        else  {
            File imageFile = new File(button4ImagePath);
            if (imageFile.exists()) {
                fourButton.setBackgroundDrawable(Drawable.createFromPath(button4ImagePath));
            }
            else  {
                fourButton.setBackgroundResource(R.drawable.logo_04_round);
            }
        }

        if (button5ImagePath.equals("None") || button5ImagePath == null) {
            fiveButton.setBackgroundResource(R.drawable.logo_05_round);
        }
        else  {
            File imageFile = new File(button5ImagePath);
            if (imageFile.exists()) {
                fiveButton.setBackgroundDrawable(Drawable.createFromPath(button5ImagePath));
            }
            else  {
                fiveButton.setBackgroundResource(R.drawable.logo_05_round);
            }
        }

        if (button6ImagePath.equals("None") || button6ImagePath == null) {
            sixButton.setBackgroundResource(R.drawable.logo_06_round);
        }
        else  {
            File imageFile = new File(button6ImagePath);
            if (imageFile.exists()) {
                sixButton.setBackgroundDrawable(Drawable.createFromPath(button6ImagePath));
            }
            else  {
                sixButton.setBackgroundResource(R.drawable.logo_06_round);
            }
        }

        if (button7ImagePath.equals("None") || button7ImagePath == null) {
            sevenButton.setBackgroundResource(R.drawable.logo_07_round);
        }
        else  {
            File imageFile = new File(button7ImagePath);
            if (imageFile.exists()) {
                sevenButton.setBackgroundDrawable(Drawable.createFromPath(button7ImagePath));
            }
            else  {
                sevenButton.setBackgroundResource(R.drawable.logo_07_round);
            }
        }

        if (button8ImagePath.equals("None") || button8ImagePath == null) {
            eightButton.setBackgroundResource(R.drawable.logo_08_round);
        }
        else  {
            File imageFile = new File(button8ImagePath);
            if (imageFile.exists()) {
                eightButton.setBackgroundDrawable(Drawable.createFromPath(button8ImagePath));
            }
            else  {
                eightButton.setBackgroundResource(R.drawable.logo_08_round);
            }
        }

        if (button9ImagePath.equals("None") || button9ImagePath == null) {
            nineButton.setBackgroundResource(R.drawable.logo_09_round);
        }
        else  {
            File imageFile = new File(button9ImagePath);
            if (imageFile.exists()) {
                nineButton.setBackgroundDrawable(Drawable.createFromPath(button9ImagePath));
            }
            else  {
                nineButton.setBackgroundResource(R.drawable.logo_09_round);
            }
        }

        // Zero takes the tenth entry, index 9, following the 1-to-9-then-0 order of the stored
        // list.
        if (button0ImagePath.equals("None") || button0ImagePath == null) {
            zeroButton.setBackgroundResource(R.drawable.logo_0_round);
        }
        else  {
            File imageFile = new File(button0ImagePath);
            if (imageFile.exists()) {
                zeroButton.setBackgroundDrawable(Drawable.createFromPath(button0ImagePath));
            }
            else  {
                zeroButton.setBackgroundResource(R.drawable.logo_0_round);
            }
        }

        // get indicator passDot
        passDot1 = (ImageView) findViewById(R.id.imgpass1);
        passDot2 = (ImageView) findViewById(R.id.imgpass2);
        passDot3 = (ImageView) findViewById(R.id.imgpass3);
        passDot4 = (ImageView) findViewById(R.id.imgpass4);
        passDot5 = (ImageView) findViewById(R.id.imgpass5);
        passDot6 = (ImageView) findViewById(R.id.imgpass6);
        passDot7 = (ImageView) findViewById(R.id.imgpass7);
        passDot8 = (ImageView) findViewById(R.id.imgpass8);
        backIcon = (TextView) findViewById(R.id.back_btn);
        backText = (TextView) findViewById(R.id.txtv_back);

        // Starts in the empty state that updateIndicators also uses for 0: the back text is shown
        // and the erase icon is hidden.
        backIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);

        // This label is only visible while nothing is typed. It opens MainActivityV1 and finishes
        // this screen, so this screen is not left behind it on the back stack.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainActivityIntent = new Intent(getApplication(), MainActivityV1.class);
                startActivity(mainActivityIntent);
                finish();
            }
        });

        // Drops the dots beyond the stored length. For example, passwordLength 6 fails the first
        // two tests, matches "< 7" and removes dots 7 and 8. A length of 8 or more removes none,
        // and any length under 5, including 0, keeps four dots.
        RelativeLayout shakeLayout = (RelativeLayout) findViewById(R.id.shakelayout);
        if (passwordLength < 5) {
            Log.d("pwd_length", "<5");
            shakeLayout.removeView(passDot5);
            shakeLayout.removeView(passDot6);
            shakeLayout.removeView(passDot7);
            shakeLayout.removeView(passDot8);
        } else if (passwordLength < 6) {
            Log.d("pwd_length", "<6");
            shakeLayout.removeView(passDot6);
            shakeLayout.removeView(passDot7);
            shakeLayout.removeView(passDot8);
        } else if (passwordLength < 7) {
            Log.d("pwd_length", "<7");
            shakeLayout.removeView(passDot7);
            shakeLayout.removeView(passDot8);
        } else if (passwordLength < 8) {
            Log.d("pwd_length", "<8");
            shakeLayout.removeView(passDot8);
        }


    }


    /**
     * The count is raised first and rolled back if it passes the cap. With eight digits held, a
     * ninth press makes the count 9, fails the test, returns to 8 and drops the digit. Dots are
     * redrawn before the append, but updateIndicators reads only the count passed in, so the order
     * has no visible effect.
     */
    public void appendDigit(String str) {
        // Digits beyond maxPasscodeLength are ignored.
        enteredCount++;
        if (enteredCount<=maxPasscodeLength) {
            updateIndicators(enteredCount);
            enteredCode.append(str);
        }
        else {
            enteredCount--;
        }
    }

    public void scheduleCheck() {
        // A Handler created with no looper argument binds to the calling thread's looper, here the
        // UI thread, so the check runs there 80 ms after the press. Each press posts its own
        // check, and rapid presses can queue several; each one reads the buffer as it stands when
        // it runs.
        new Handler().postDelayed(checkRunnable, 80);
    }

    // need to check entered passcode against stored one.
    private Runnable checkRunnable = new Runnable() {
        public void run() {
            // Because it runs from the posted callback, the comparison sees the buffer after the
            // triggering press has been applied.
            verifyPasscode();
        }
    };


    // Used in 'verifyPasscode' to clear the entered passcode after a wrong attempt.
    private Runnable resetRunnable = new Runnable() {
        public void run() {
            // Runs 220 ms after a rejected entry, while the shake started at the same moment may
            // still be playing. Buffer, dots and count are reset together, and the back label is
            // restored, so the next press starts again from dot 1.
            enteredCode.setLength(0); // clear the passcode.
            updateIndicators(0);
            enteredCount = 0;

            backIcon.setVisibility(View.GONE);
            backText.setVisibility(View.VISIBLE);
        }
    };

    // Check for correct passcode entered or not!
    public void verifyPasscode() {
        // An exact string match opens CreatePassCodeActivity and finishes this screen. A mismatch
        // is acted on only when the entry is both at least as long as the stored code and at least
        // four digits long; shorter mismatches are left alone so typing can continue.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        prefs = getSharedPreferences(OldPassCodeActivity.prefsName, prefsMode);
        Log.d("ccc","checking passcode");
        String enteredPassword = enteredCode.toString();
        if (enteredPassword.equals(storedPassword)) {
            this.startActivity(new Intent(this, CreatePassCodeActivity.class));
            finish();
        } else {
            // For example, with stored "482915", entering "4829" does nothing yet, while a wrong
            // six-digit entry vibrates for 200 ms, shakes R.id.lout_dot and posts resetRunnable.
            // The four-digit floor means that a stored code under four digits can still match, but
            // a wrong entry is not cleared until four digits are in.
            if (enteredCode.length() >= passwordLength && enteredCode.length() >= 4) {
                Log.d("pwd_length", "pwd_length: " + passwordLength);
                vibrator.vibrate(200);
                Handler handler = new Handler();
                Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
                View shakeDots = findViewById(R.id.lout_dot);
                shakeDots.startAnimation(shakeAnim);
                handler.postDelayed(resetRunnable, 220);
            }
        }
    }

    /**
     * Fills the first length dots with feel_pass and sets the remaining kept dots to open_pass.
     * For example, length 3 with a six-digit stored code fills dots 1 to 3, opens dots 4 to 6 and
     * leaves 7 and 8 alone. Any length from 1 to 8 shows the erase icon and the digit labels.
     */
    public void updateIndicators(Integer length) {
        Log.d("setButtonState", "length: " + length);
        // Each test unboxes the Integer parameter, so passing null would throw a
        // NullPointerException here. The callers in this class only pass int values.
        if (length == 1) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.open_pass);
            passDot3.setImageResource(R.drawable.open_pass);
            passDot4.setImageResource(R.drawable.open_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            showDigitLabels();
            backText.setVisibility(View.GONE);
        } else if (length == 2) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.open_pass);
            passDot4.setImageResource(R.drawable.open_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();
        } else if (length == 3) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.feel_pass);
            passDot4.setImageResource(R.drawable.open_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();
        } else if (length == 4) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.feel_pass);
            passDot4.setImageResource(R.drawable.feel_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();
        } else if (length == 5) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.feel_pass);
            passDot4.setImageResource(R.drawable.feel_pass);

            // Dot 5 is filled only when the stored code is longer than four digits; for shorter
            // codes that view was removed in onCreate and is skipped here.
            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();

        } else if (length == 6) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.feel_pass);
            passDot4.setImageResource(R.drawable.feel_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();
        } else if (length == 7) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.feel_pass);
            passDot4.setImageResource(R.drawable.feel_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();
        } else if (length == 8) {
            passDot1.setImageResource(R.drawable.feel_pass);
            passDot2.setImageResource(R.drawable.feel_pass);
            passDot3.setImageResource(R.drawable.feel_pass);
            passDot4.setImageResource(R.drawable.feel_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.feel_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.feel_pass);
            }

            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            showDigitLabels();
        } else {
            // Reached for 0, whether from the back button or from resetRunnable, and for any value
            // outside 1 to 8. Every kept dot is emptied, the back text replaces the icon and the
            // digit labels are hidden.
            passDot1.setImageResource(R.drawable.open_pass);
            passDot2.setImageResource(R.drawable.open_pass);
            passDot3.setImageResource(R.drawable.open_pass);
            passDot4.setImageResource(R.drawable.open_pass);

            if(passwordLength > 4){
                passDot5.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 5){
                passDot6.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 6){
                passDot7.setImageResource(R.drawable.open_pass);
            }
            if(passwordLength > 7){
                passDot8.setImageResource(R.drawable.open_pass);
            }

            backIcon.setVisibility(View.GONE);
            backText.setVisibility(View.VISIBLE);
            hideDigitLabels();
        }
    }

    /**
     * Looks up the ten digit-label views on every call and makes them visible. Because
     * updateIndicators calls this for every non-empty length, it runs again on each press.
     */
    private void showDigitLabels() {
        num1Label = (TextView) findViewById(R.id.txt_num1);
        num1Label.setVisibility(View.VISIBLE);
        num2Label = (TextView) findViewById(R.id.txt_num2);
        num2Label.setVisibility(View.VISIBLE);
        num3Label = (TextView) findViewById(R.id.txt_num3);
        num3Label.setVisibility(View.VISIBLE);
        num4Label = (TextView) findViewById(R.id.txt_num4);
        num4Label.setVisibility(View.VISIBLE);
        num5Label = (TextView) findViewById(R.id.txt_num5);
        num5Label.setVisibility(View.VISIBLE);
        num6Label = (TextView) findViewById(R.id.txt_num6);
        num6Label.setVisibility(View.VISIBLE);
        num7Label = (TextView) findViewById(R.id.txt_num7);
        num7Label.setVisibility(View.VISIBLE);
        num8Label = (TextView) findViewById(R.id.txt_num8);
        num8Label.setVisibility(View.VISIBLE);
        num9Label = (TextView) findViewById(R.id.txt_num9);
        num9Label.setVisibility(View.VISIBLE);
        num0Label = (TextView) findViewById(R.id.txt_num0);
        num0Label.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of showDigitLabels: it hides the same ten labels, and updateIndicators calls it
     * whenever the entry is empty, including after a reset.
     */
    private void hideDigitLabels() {
        num1Label = (TextView) findViewById(R.id.txt_num1);
        num1Label.setVisibility(View.GONE);
        num2Label = (TextView) findViewById(R.id.txt_num2);
        num2Label.setVisibility(View.GONE);
        num3Label = (TextView) findViewById(R.id.txt_num3);
        num3Label.setVisibility(View.GONE);
        num4Label = (TextView) findViewById(R.id.txt_num4);
        num4Label.setVisibility(View.GONE);
        num5Label = (TextView) findViewById(R.id.txt_num5);
        num5Label.setVisibility(View.GONE);
        num6Label = (TextView) findViewById(R.id.txt_num6);
        num6Label.setVisibility(View.GONE);
        num7Label = (TextView) findViewById(R.id.txt_num7);
        num7Label.setVisibility(View.GONE);
        num8Label = (TextView) findViewById(R.id.txt_num8);
        num8Label.setVisibility(View.GONE);
        num9Label = (TextView) findViewById(R.id.txt_num9);
        num9Label.setVisibility(View.GONE);
        num0Label = (TextView) findViewById(R.id.txt_num0);
        num0Label.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The two flags clear the existing task, so MainActivityV1 starts as the only activity in
        // it. finish then ends this screen rather than returning to whatever was below it.
        Intent i = new Intent(this, MainActivityV1.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

}
