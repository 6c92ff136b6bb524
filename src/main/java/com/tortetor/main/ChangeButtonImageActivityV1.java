/*
 * Lets the user replace each of the ten keypad key images with a cropped picture from the gallery.
 * A key tap opens an image chooser using the key's digit as the request code. onActivityResult
 * passes the pick to startCrop, which starts UCrop with the digit plus 10; the crop result comes
 * back to onActivityResult, which composes a ringed circular PNG and records the key's path
 * through setButtonImage. The ten paths live in string fields and are persisted together as one
 * colon-joined string under "list_image_btns", and refreshButtonBackgrounds turns them into key
 * backgrounds. The date, clock and custom text are shown with their saved colours, open a style
 * picker when tapped, and can be reset by the make-default button.
 */
package com.tortetor.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sma.onepiecephotokeypad.R;
import com.tortetor.layout.KeypadLayout;
import com.tortetor.layout.KeypadMetrics;
import com.tortetor.layout.Position;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChangeButtonImageActivityV1 extends Activity {

    /**
     * Key containers; applyButtonLayout and the persisted list both use the order 1 to 9 and then
     * 0, not numeric order.
     */
    private RelativeLayout oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton;
    private int passwordLength = 4;
    private ActivityManager activityManager;
    private SharedPreferences prefs;
    /**
     * The same editor object is also held in cachedEditor and handed to the click listeners, so
     * their writes and this activity's commits go to one preferences file.
     */
    SharedPreferences.Editor editor;
    public static String PREFS_NAME = "MY_PREFS";
    int privateMode = Context.MODE_PRIVATE;

    /**
     * Read from "style_setting_num" with a default of 2; only the value 1 makes onCreate
     * reposition the keys with applyButtonLayout.
     */
    int styleSetting = 2;
    // value mang img trong vung select
    String oneButtonImage = "None", twoButtonImage = "None", threeButtonImage = "None", fourButtonImage = "None", fiveButtonImage = "None",
            sixButtonImage = "None", sevenButtonImage = "None", eightButtonImage = "None", nineButtonImage = "None", zeroButtonImage = "None";

    private StringBuilder passwordBuffer;
    private int passwordIndex;
    SharedPreferences.Editor cachedEditor;
    /**
     * customTextCopy is the same view as customText; the click listeners read it, and dateText,
     * through the activity when clicked.
     */
    TextView customText, timeText, customTextCopy, dateText;
    DigitalClock clockView;
    Context context;
    /**
     * Colon-joined image paths in the order 1 to 9 then 0; "None" marks a key that has no custom
     * image.
     */
    String buttonList;

    // Runnable to clear the password
    private Runnable clearPasswordTask = new Runnable() {
        @Override
        public void run() {
            passwordBuffer.setLength(0);
            passwordIndex = 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: preferences are read first because styleSetting and the
        // saved paths drive later steps; saveIncomingImage runs after the paths are parsed and
        // before refreshButtonBackgrounds, so an image passed in the launching intent is both
        // stored and shown; applyButtonLayout runs last because it edits the layout params of keys
        // found earlier.
        Log.d("KEYPAD_DEV", "VAO unlock password code");
        super.onCreate(savedInstanceState);
        context = this;
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        prefs = getSharedPreferences(PREFS_NAME, privateMode);
        styleSetting = prefs.getInt("style_setting_num", 2);
        // Every style uses this layout; style 1 moves the keys afterwards in applyButtonLayout.
        setContentView(R.layout.a_change_button_image);

        editor = prefs.edit();
        cachedEditor = editor;
        customText = findViewById(R.id.custom_text);
        customTextCopy = customText;
        // Tapping the custom text opens the style picker in mode 3 aimed at that text view.
        customText.setOnClickListener(new CustomTextClickListener(this, this, cachedEditor));

        dateText = findViewById(R.id.datetime);
        Calendar cal = Calendar.getInstance();
        // Formats the day name, year, abbreviated month and day of month in the default locale;
        // the text is set once here and is not refreshed while the screen stays open.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, yyyy MMM dd");
        String date = sdf.format(cal.getTime());

        dateText.setText(date);

        clockView = findViewById(R.id.digitalClock);

        // The date and the clock share one listener type, so tapping either opens the picker in
        // mode 1.
        dateText.setOnClickListener(new ClockClickListener(this, this, cachedEditor));
        clockView.setOnClickListener(new ClockClickListener(this, this, cachedEditor));

        // A null value means no text was ever saved, or it was cleared by make default, so the
        // layout's own text stays.
        String strContent = prefs.getString("KEY_CUSTOM_TEXT_CONTENT", null);
        if (strContent != null) {
            customText.setText(strContent);
        }

        // White is the default and is skipped, so a saved white never overrides whatever colour
        // the layout gives the view.
        int textColor = prefs.getInt("KEY_CUSTOM_TEXT_COLOR", Color.WHITE);
        if (textColor != Color.WHITE) {
            customText.setTextColor(textColor);
        }

        int clockColor = prefs.getInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE);
        if (clockColor != Color.WHITE) {
            dateText.setTextColor(clockColor);
            clockView.setTextColor(clockColor);
        }

        // Shown regardless of "KEY_CUSTOM_TEXT_VISIBLE", which only makeDefaultAction writes in
        // this class.
        customText.setVisibility(View.VISIBLE);

        Button makeDefaultButton = findViewById(R.id.make_default);
        makeDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakeDefaultDialog();
            }
        });

        // load from preference
        buttonList = prefs.getString("list_image_btns", "");
        // An empty value, either never saved or written by make default, falls back to ten "None"
        // entries, "None:None:...:None", so every key gets its bundled logo.
        if (buttonList.equals("")) {
            buttonList = oneButtonImage + ":" + twoButtonImage + ":" + threeButtonImage + ":" + fourButtonImage + ":" + fiveButtonImage + ":" + sixButtonImage + ":" + sevenButtonImage + ":" + eightButtonImage + ":" + nineButtonImage + ":" + zeroButtonImage;
        }
        String[] btnImages = buttonList.split(":");
        // At least ten parts are needed; with fewer, the fields keep "None". Parts beyond the
        // tenth are ignored, and entries are matched by position only.
        if (btnImages.length > 9) {
            oneButtonImage = btnImages[0];
            twoButtonImage = btnImages[1];
            threeButtonImage = btnImages[2];
            fourButtonImage = btnImages[3];
            fiveButtonImage = btnImages[4];
            sixButtonImage = btnImages[5];
            sevenButtonImage = btnImages[6];
            eightButtonImage = btnImages[7];
            nineButtonImage = btnImages[8];
            zeroButtonImage = btnImages[9];
        }

        // Also writes the list back even when the intent carries no image, which stores the
        // ten-"None" default on first launch.
        saveIncomingImage();

        passwordBuffer = new StringBuilder();
        oneButton = findViewById(R.id.one_btn);
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 to 9 is the key's digit; onActivityResult treats any code below
                // 10 as a gallery pick to be cropped.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
        twoButton = findViewById(R.id.two_btn);
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
            }
        });
        threeButton = findViewById(R.id.three_btn);
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3);
            }
        });
        fourButton = findViewById(R.id.four_btn);
        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 4);
            }
        });
        fiveButton = findViewById(R.id.five_btn);
        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 5);
            }
        });
        sixButton = findViewById(R.id.six_btn);
        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 6);
            }
        });
        sevenButton = findViewById(R.id.seven_btn);
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 7);
            }
        });
        eightButton = findViewById(R.id.eight_btn);
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8);
            }
        });
        nineButton = findViewById(R.id.nine_btn);
        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9);
            }
        });
        // The zero key uses request code 0, and its crop later comes back as 10, which maps back
        // to 0.
        zeroButton = findViewById(R.id.zero_btn);
        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_TEXT, "some data");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);
            }
        });

        refreshButtonBackgrounds();

        // Other style values keep the positions from the layout file.
        if (styleSetting == 1) {
            applyButtonLayout();
        }
    }

    /**
     * Shows a confirmation dialog and passes makeDefaultAction and the empty cancelAction as its
     * two callbacks.
     */
    public void showMakeDefaultDialog() {
        ConfirmDialogHelper dialog = new ConfirmDialogHelper();
        dialog.show(ChangeButtonImageActivityV1.this,
                getResources().getString(R.string.make_default_header),
                getResources().getString(R.string.make_default_content),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok),
                makeDefaultAction(),
                cancelAction());
    }

    /**
     * Clears the stored image list and the text and clock settings, then relaunches this activity
     * and finishes the current one, so the new instance rebuilds everything from the reset
     * preferences. Image files already written to storage are left in place.
     */
    public Runnable makeDefaultAction() {
        return new Runnable() {
            @Override
            public void run() {
                // Replaces the prefs and editor fields; cachedEditor, held by the listeners, still
                // refers to the editor created in onCreate.
                prefs = getSharedPreferences(PREFS_NAME, privateMode);
                editor = prefs.edit();
                editor.putString("list_image_btns", "");
                editor.putString("KEY_CUSTOM_TEXT_CONTENT", null);
                editor.putInt("KEY_CUSTOM_TEXT_COLOR", Color.WHITE);
                editor.putInt("KEY_CLOCK_TEXT_COLOR", Color.WHITE);
                editor.putBoolean("KEY_CUSTOM_TEXT_VISIBLE", true);
                // commit writes synchronously, so the relaunched instance is sure to read the
                // reset values in its onCreate.
                editor.commit();
                Intent intent = new Intent(getBaseContext(), ChangeButtonImageActivityV1.class);
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * Does nothing, so cancelling leaves every setting unchanged.
     */
    public Runnable cancelAction() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * Makes each key a square of KeypadMetrics.getKeypadSize and places it by left and top
     * margins. layoutList[i] is paired with positionList[i], so key 1 goes to keyRight, key 2 to
     * keyRightLower, and so on to key 9 at keyLeft and key 0 at keyTop. Both arrays hold ten
     * entries, and changing the order of either moves keys to other positions.
     */
    private void applyButtonLayout() {
        RelativeLayout[] layoutList = new RelativeLayout[]{oneButton, twoButton, threeButton, fourButton,
                fiveButton, sixButton, sevenButton, eightButton,
                nineButton, zeroButton};
        for (RelativeLayout button : layoutList) {
            button.getLayoutParams().height = KeypadMetrics.getKeypadSize(this);
            button.getLayoutParams().width = KeypadMetrics.getKeypadSize(this);
        }
        KeypadLayout keypadLayout = KeypadMetrics.getKeypadLayout(this);
        Position[] positionList = new Position[]{
                keypadLayout.keyRight,
                keypadLayout.keyRightLower,
                keypadLayout.keyRightOuter,
                keypadLayout.keyRightOuterLower,
                keypadLayout.keyBottom,
                keypadLayout.keyLeftOuterLower,
                keypadLayout.keyLeftOuter,
                keypadLayout.keyLeftLower,
                keypadLayout.keyLeft,
                keypadLayout.keyTop
        };
        for(int i = 0; i < positionList.length; i ++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    layoutList[i].getLayoutParams();
            Position position = positionList[i];
            // Only the left and top margins are used; the right and bottom margins are set to
            // zero.
            params.setMargins(position.left, position.top, 0, 0);
        }
    }

    /**
     * For each key: "None" gives the bundled numbered logo; otherwise, if a file exists at the
     * stored path, it is loaded as the background; if the file is gone, the logo is used again.
     * For example, a stored path to lockscreen_3.png that was deleted falls back to logo_03_round.
     */
    private void refreshButtonBackgrounds() {
        if (oneButtonImage.equals("None") || oneButtonImage == null) {
            oneButton.setBackgroundResource(R.drawable.logo_01_round);
        }
        else {
            // The stored value is used directly as a filesystem path, as written by setButtonImage
            // from the crop output Uri.
            File imgFile = new  File(oneButtonImage);
            if(imgFile.exists()){
                Drawable d = Drawable.createFromPath(oneButtonImage);
                oneButton.setBackgroundDrawable(d);
            }
            else {
                oneButton.setBackgroundResource(R.drawable.logo_01_round);
            }

        }
        if (twoButtonImage.equals("None") || twoButtonImage == null) {
            twoButton.setBackgroundResource(R.drawable.logo_02_round);
        }
        else {
            File imgFile = new  File(twoButtonImage);
            if(imgFile.exists()){
                // BitmapDrawable.createFromPath is the static Drawable.createFromPath, so this
                // does the same as key one's branch.
                Drawable d = BitmapDrawable.createFromPath(twoButtonImage);
                twoButton.setBackgroundDrawable(d);
            }
            else {
                twoButton.setBackgroundResource(R.drawable.logo_02_round);
            }

        }
        if (threeButtonImage.equals("None")  || threeButtonImage == null) {
            threeButton.setBackgroundResource(R.drawable.logo_03_round);
        }
        else {
            File imgFile = new  File(threeButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(threeButtonImage);
                threeButton.setBackgroundDrawable(d);
            }
            else {
                threeButton.setBackgroundResource(R.drawable.logo_03_round);
            }
        }
        if (fourButtonImage.equals("None") || fourButtonImage == null) {
            fourButton.setBackgroundResource(R.drawable.logo_04_round);
        }
        else {
            File imgFile = new  File(fourButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(fourButtonImage);
                fourButton.setBackgroundDrawable(d);
            }
            else {
                fourButton.setBackgroundResource(R.drawable.logo_04_round);
            }
        }
        if (fiveButtonImage.equals("None") || fiveButtonImage == null) {
            fiveButton.setBackgroundResource(R.drawable.logo_05_round);
        }
        else {
            File imgFile = new  File(fiveButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(fiveButtonImage);
                fiveButton.setBackgroundDrawable(d);
            }
            else {
                fiveButton.setBackgroundResource(R.drawable.logo_05_round);
            }
        }
        if (sixButtonImage.equals("None") || sixButtonImage == null) {
            sixButton.setBackgroundResource(R.drawable.logo_06_round);
        }
        else {
            File imgFile = new  File(sixButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(sixButtonImage);
                sixButton.setBackgroundDrawable(d);
            }
            else {
                sixButton.setBackgroundResource(R.drawable.logo_06_round);
            }
        }
        if (sevenButtonImage.equals("None") || sevenButtonImage == null) {
            sevenButton.setBackgroundResource(R.drawable.logo_07_round);
        }
        else {
            File imgFile = new  File(sevenButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(sevenButtonImage);
                sevenButton.setBackgroundDrawable(d);
            }
            else {
                sevenButton.setBackgroundResource(R.drawable.logo_07_round);
            }
        }
        if (eightButtonImage.equals("None") || eightButtonImage == null) {
            eightButton.setBackgroundResource(R.drawable.logo_08_round);
        }
        else {
            File imgFile = new  File(eightButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(eightButtonImage);
                eightButton.setBackgroundDrawable(d);
            }
            else {
                eightButton.setBackgroundResource(R.drawable.logo_08_round);
            }
        }
        if (nineButtonImage.equals("None") || nineButtonImage == null) {
            nineButton.setBackgroundResource(R.drawable.logo_09_round);
        }
        else {
            File imgFile = new  File(nineButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(nineButtonImage);
                nineButton.setBackgroundDrawable(d);
            }
            else {
                nineButton.setBackgroundResource(R.drawable.logo_09_round);
            }

        }
        // Key zero is handled last, and its logo resource is named logo_0_round instead of
        // following the two-digit pattern.
        if (zeroButtonImage.equals("None") || zeroButtonImage == null) {
            zeroButton.setBackgroundResource(R.drawable.logo_0_round);
        }
        else {
            File imgFile = new  File(zeroButtonImage);
            if(imgFile.exists()){
                Drawable d = BitmapDrawable.createFromPath(zeroButtonImage);
                zeroButton.setBackgroundDrawable(d);
            }
            else {
                zeroButton.setBackgroundResource(R.drawable.logo_0_round);
            }

        }
    }

    /**
     * Reads a key index from "number_btn_crop" (default 99) and a path from
     * "img_direction_after_crop". With both present and an index of 0 to 9, that key's field is
     * replaced; 99, 10 and negative values match no case and change nothing. For example, 4 with a
     * path sets fourButtonImage, which becomes the fourth entry of the stored list. The list is
     * always rewritten and committed, and it does not refresh backgrounds because onCreate does
     * that next.
     */
    private void saveIncomingImage() {
        Intent intent = getIntent();
        int buttonIndex = intent.getIntExtra("number_btn_crop", 99);
        String imageUrl = intent.getStringExtra("img_direction_after_crop");
        if (imageUrl != null && buttonIndex < 11) {
            switch(buttonIndex){
                case 0:
                    zeroButtonImage = imageUrl;
                    break;
                case 1:
                    oneButtonImage = imageUrl;
                    break;
                case 2:
                    twoButtonImage = imageUrl;
                    break;
                case 3:
                    threeButtonImage = imageUrl;
                    break;
                case 4:
                    fourButtonImage = imageUrl;
                    break;
                case 5:
                    fiveButtonImage = imageUrl;
                    break;
                case 6:
                    sixButtonImage = imageUrl;
                    break;
                case 7:
                    sevenButtonImage = imageUrl;
                    break;
                case 8:
                    eightButtonImage = imageUrl;
                    break;
                case 9:
                    nineButtonImage = imageUrl;
                    break;
            }
        }
        // Same order of entries that onCreate parses, so the two stay in step.
        String imageList = oneButtonImage + ":" + twoButtonImage + ":" + threeButtonImage + ":" + fourButtonImage + ":" + fiveButtonImage + ":" + sixButtonImage + ":" + sevenButtonImage + ":" + eightButtonImage + ":" + nineButtonImage + ":" + zeroButtonImage;
        editor.putString("list_image_btns", imageList);
        editor.commit();
    }

    /**
     * Same assignment rules as saveIncomingImage but from arguments, and it refreshes all
     * backgrounds afterwards so the new image shows at once without recreating the activity.
     */
    private void setButtonImage(int buttonIndex, String imageUrl){
        if (imageUrl != null && buttonIndex < 11) {
            switch(buttonIndex){
                case 0:
                    zeroButtonImage = imageUrl;
                    break;
                case 1:
                    oneButtonImage = imageUrl;
                    break;
                case 2:
                    twoButtonImage = imageUrl;
                    break;
                case 3:
                    threeButtonImage = imageUrl;
                    break;
                case 4:
                    fourButtonImage = imageUrl;
                    break;
                case 5:
                    fiveButtonImage = imageUrl;
                    break;
                case 6:
                    sixButtonImage = imageUrl;
                    break;
                case 7:
                    sevenButtonImage = imageUrl;
                    break;
                case 8:
                    eightButtonImage = imageUrl;
                    break;
                case 9:
                    nineButtonImage = imageUrl;
                    break;
            }
        }
        String imageList = oneButtonImage + ":" + twoButtonImage + ":" + threeButtonImage + ":" + fourButtonImage + ":" + fiveButtonImage + ":" + sixButtonImage + ":" + sevenButtonImage + ":" + eightButtonImage + ":" + nineButtonImage + ":" + zeroButtonImage;
        editor.putString("list_image_btns", imageList);
        editor.commit();
        refreshButtonBackgrounds();
    }

    /**
     * The request code marks the phase: below 10 it is a gallery pick for that digit, and 10 or
     * above it is a UCrop result for the digit plus 10. For example, picking for key 7 arrives as
     * 7, goes to startCrop, comes back as 17, and updates key 7.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This null check covers only the pick phase; the crop branch below reads data without it.
        if(data != null && data.getData() != null){
            if (resultCode == RESULT_OK && requestCode < 10) {
                Log.d("ucrop", "resultUriL: start crop");
                // crop image when return from library
                startCrop(data.getData(), requestCode);
            }
        }
        if (resultCode == RESULT_OK && requestCode >= 10) {
            final Uri resultUri = UCrop.getOutput(data);
            // startCrop built the output Uri from a file, so its path is a filesystem path that
            // refreshButtonBackgrounds can open.
            String croppedPath = resultUri.getPath();
            Bitmap croppedImage;
            try {
                // Composes a round key image: the crop and the circle mask are scaled to a square
                // 4 px smaller than the border image and drawn at (2,2); DST_ATOP keeps the
                // photo's colours with the mask's alpha, which clips it to the circle, and ADD
                // then lays the border over it. With a 200 px wide border, both are scaled to 196
                // x 196 on a canvas 200 wide and as tall as the border.
                Bitmap bitCircle = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle);
                Bitmap bitCircleBorder = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_border);
                InputStream cropStream = getContentResolver().openInputStream(resultUri);
                croppedImage = BitmapFactory.decodeStream(cropStream);
                cropStream.close();
                int widthCircleBorder = bitCircleBorder.getWidth();

                Bitmap alteredBitmap = Bitmap.createScaledBitmap(croppedImage, widthCircleBorder - 4, widthCircleBorder - 4, true);
                Bitmap borderedBitmap = Bitmap.createScaledBitmap(bitCircle, widthCircleBorder - 4, widthCircleBorder - 4, true);
                int heightCircleBorder = bitCircleBorder.getHeight();
                // Falls back to ARGB_8888 when the scaled bitmap reports no config, so the canvas
                // always has an alpha channel for the mask.
                Bitmap finalImage = Bitmap.createBitmap(widthCircleBorder, heightCircleBorder, alteredBitmap.getConfig() != null ? alteredBitmap.getConfig() : Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(finalImage);
                canvas.drawBitmap(alteredBitmap, 2, 2, null);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                canvas.drawBitmap(borderedBitmap, 2, 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                canvas.drawBitmap(bitCircleBorder, 0, 0, paint);
                // Uses the same file name that startCrop gave the crop output, for example
                // "lockscreen_7.png", but under AppPaths.externalRoot; the two files are the same
                // only if that root equals the external storage directory.
                String strImageName = "lockscreen_" + (requestCode - 10) + ".png";
                String strImagePath = AppPaths.externalRoot + "/zipo_love_keypad/" + strImageName;
                FileOutputStream fos = new FileOutputStream(strImagePath);
                // PNG is lossless, so the quality value of 100 has no effect.
                finalImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            // The key is pointed at the crop output path. This runs even if writing the composed
            // file threw an IOException, because the catch only logs.
            setButtonImage((requestCode - 10), croppedPath);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, UCrop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the output folder if needed, then crops to a 1:1 ratio no larger than the bundled
     * circle image, so the result matches the mask size used in onActivityResult. The request code
     * is num + 10 so the result can be told apart from gallery picks and mapped back to the key.
     * Each key always crops to the same file name, so a new crop replaces the previous one.
     */
    private void startCrop(@NonNull Uri uri, int num) {
        File imageFileFolder = new File(Environment.getExternalStorageDirectory() + "/zipo_love_keypad");
        imageFileFolder.mkdirs();
        String strImageName = "lockscreen_" + num + ".png";
        Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle);
        int currentHeight = bit.getHeight();
        int currentWidth = bit.getWidth();

        String strImagePath = Environment.getExternalStorageDirectory() + "/zipo_love_keypad/" + strImageName;
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(strImagePath)));
        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(currentWidth, currentHeight).start(this, num + 10);
    }

    /**
     * Opens the style picker in mode 3 for the custom text. activity.prefs is read at click time,
     * so a prefs object replaced by makeDefaultAction is picked up. The dialog object is not kept.
     */
    class CustomTextClickListener implements View.OnClickListener {

        private final Context context;
        private final SharedPreferences.Editor editor;
        final ChangeButtonImageActivityV1 activity;

        CustomTextClickListener(final ChangeButtonImageActivityV1 aActivity, final Context context, final SharedPreferences.Editor aEditor) {
            activity = aActivity;
            this.context = context;
            this.editor = aEditor;
        }

        @Override
        public final void onClick(final View v) {
            new StylePickerDialog(context, 3, activity.prefs, editor, activity.timeText, activity.clockView, activity.customTextCopy);
        }
    }

    /**
     * Opens the style picker in mode 1, with the date view as its last view argument.
     */
    class ClockClickListener implements View.OnClickListener {

        final ChangeButtonImageActivityV1 activity;
        private final Context context;
        private final SharedPreferences.Editor editor;

        ClockClickListener(final ChangeButtonImageActivityV1 aActivity, final Context context, final SharedPreferences.Editor aEditor) {
            activity = aActivity;
            this.context = context;
            this.editor = aEditor;
        }

        @Override
        public final void onClick(final View v) {
            new StylePickerDialog(context, 1, activity.prefs, editor, activity.timeText, activity.clockView, activity.dateText);
        }
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour of their own.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Collapses the status bar panel when the window loses focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d("keypad_dev01", "focus");
        // Only on focus loss: the StatusBarManager.collapse method is looked up and called by
        // reflection on the "status_bar" service. Any exception is swallowed, so where the method
        // is absent or not allowed, nothing happens.
        if(!hasFocus) {
            try {
                Object statusBarService  = this.getSystemService("status_bar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Method collapse = statusbarManager.getMethod("collapse");
                collapse.setAccessible(true);
                collapse.invoke(statusBarService );

            }catch (java.lang.Exception ex){

            }
        }
    }

    /**
     * Calls the superclass only; leaving the screen does not change any stored key images.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * The new intent is not stored, so its image extras are not read; only onCreate calls
     * saveIncomingImage.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
