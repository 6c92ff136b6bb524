/*
 * Home screen that switches the lock screen service on or off and routes to the passcode, button
 * image and wallpaper screens. Two private preference files hold the state. appPrefs keeps the
 * passcode and the wallpaper paths, and servicePrefs keeps service_enabled and recent_open_banner.
 * onCreate and onResume read both and sync the lock button and hint with them. A wallpaper from
 * the gallery passes through onActivityResult twice: request 0 returns the picked image and starts
 * a crop, and request 10 plus a key returns the cropped file, whose path is stored.
 */
package com.tortetor.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sma.onepiecephotokeypad.R;
import com.tortetor.keypad.CreatePassCodeActivity;
import com.tortetor.keypad.OldPassCodeActivity;
import com.tortetor.wallpaper.GalleryBackgroundV1;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Calendar;

public class MainActivityV1 extends Activity {
    public static String appPrefsName = "MY_PREFS";
    public static String lockscreenPrefsName = "com.securesolution.app.lockscreen_preferences";
    public static String photoWallpaperName = "owner_photo_wallpaper";
    Context context;
    InterstitialAd adInterstitial;
    int modePrivate = Context.MODE_PRIVATE;
    LinearLayout lockButton;
    ImageView lockIcon;
    TextView lockHint;
    String password;
    private SharedPreferences appPrefs, servicePrefs;
    private Boolean serviceEnabled;
    boolean adShown = false;
    int codeOne = 1, codeTwo = 2, codeThree = 3, codeFour = 4, codeFive = 5, codeSix = 6, codeSeven = 7, codeNone = 0;
    /**
     * Starts as "None" and holds the most recent cropped wallpaper path after saveWallpaperPath
     * runs.
     */
    String backgroundPath = "None";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_main_new);
        context = this;


        appPrefs = this.getSharedPreferences(appPrefsName, modePrivate);
        servicePrefs = this.getSharedPreferences(lockscreenPrefsName, modePrivate);

        lockButton = (LinearLayout) findViewById(R.id.btn_lockscreen);
        lockIcon = (ImageView) findViewById(R.id.ic_locks_screen);
        lockHint = (TextView) findViewById(R.id.text_hint_lockscrren);

        // An empty string means no passcode has been created. Every enable branch below checks for
        // a non-empty value.
        password = appPrefs.getString("password", "");
        serviceEnabled = servicePrefs.getBoolean("service_enabled", false);


        // The service may run only with a stored passcode. Without one, disableService clears
        // service_enabled and stops the service even if the flag was set.
        if (password.length() > 0) {
            if (serviceEnabled) {

                lockIcon.setSelected(true);
                lockHint.setText(getString(R.string.is_enable));
                // Runs on every creation while enabled. Calling startService on a running service
                // only delivers another start command.
                this.enableService();
            } else {
                lockIcon.setSelected(false);
                lockHint.setText(getString(R.string.is_disable));
            }
        } else {
            this.disableService();
            lockHint.setText(getString(R.string.is_disable));
            lockIcon.setSelected(false);
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        // Resets incomming_state to false every time this screen is created, with a synchronous
        // commit.
        editor.putBoolean("incomming_state", false);
        editor.commit();
        // Marshmallow and later grant permissions at runtime,
        // including overlay and system settings access.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("HomeActivityV1",">23");
            // If any one of the four permissions is missing, all four are requested together, with
            // request code 3.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.PROCESS_OUTGOING_CALLS)
                    != PackageManager.PERMISSION_GRANTED

                    ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.PROCESS_OUTGOING_CALLS},
                        3);
            }
            // Overlay and write-settings access are special permissions that requestPermissions
            // cannot grant. Each opens its own system settings screen, with request codes 1 and 2.
            if (!Settings.canDrawOverlays(this)) {
                requestOverlayPermission();
            }
            if (!Settings.System.canWrite(this)) {
                requestWriteSettingsPermission();
            }
        }

        // The interstitial is created and loaded once per creation; isLoaded() gates the password,
        // photo and wallpaper buttons below.
        adInterstitial = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        adInterstitial.setAdUnitId(getString(R.string.admob_full_id_not_show));
        requestAd();
    }

    // Opens the system screen that grants drawing over other apps.
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }

    // Opens the system screen that grants modifying system settings.
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every result is logged, and the case 1 branch makes no change whether or not the
        // permission was granted.
        Log.d("requestCode", "requestCode: " + requestCode);

        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }

    private void requestAd() {

        // Loading is asynchronous, so isLoaded() stays false until the ad arrives and taps
        // navigate directly until then.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("64824BB189215ABBE0AC3B3A69E87F5B")
                .build();
        adInterstitial.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.policy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_policy:
                // ActivityNotFoundException is thrown when no installed app handles the view
                // intent; it is caught and ignored so the tap does nothing.
                try {
                    Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://policy.example/privacy"));
                    startActivity(policyIntent);

                } catch (ActivityNotFoundException e) {

                }

                break;
            default:

                break;
        }

        return true;
    }

    private void disableService() {
        // Reopens the service preference file instead of relying on the field, writes false with a
        // synchronous commit, then stops MainServiceV1.
        servicePrefs = this.getSharedPreferences(lockscreenPrefsName, modePrivate);
        SharedPreferences.Editor editor = servicePrefs.edit();
        editor.putBoolean("service_enabled", false);
        editor.commit();
        this.stopService(new Intent(this, MainServiceV1.class));
    }

    private void enableService() {
        // Writes true with a synchronous commit before starting MainServiceV1, so the flag is
        // stored by the time the start request is made.
        servicePrefs = this.getSharedPreferences(lockscreenPrefsName, modePrivate);
        SharedPreferences.Editor editor = servicePrefs.edit();
        editor.putBoolean("service_enabled", true);
        editor.commit();

        this.startService(new Intent(this, MainServiceV1.class));
    }

    /**
     * Dispatches taps by view id. On the ad-gated buttons a loaded interstitial takes the tap, and
     * navigation happens only on a tap when no ad is ready.
     */
    public void onClick(View thisView) {
        switch (thisView.getId()) {
            case R.id.btn_policy:
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://policy.example/privacy"));
                startActivity(policyIntent);
                return;
            case R.id.btn_lockscreen:
                Log.d("AAA", "1:" + password.length());
                // password here is the field read in onCreate and again in onResume, so a passcode
                // created on another screen is seen on return. Enabling without a passcode opens
                // CreatePassCodeActivity and leaves serviceEnabled false.
                if (!serviceEnabled) {
                    if (password.length() > 0) {
                        Log.d("AAA", ":" + password.length());
                        this.enableService();
                        SharedPreferences.Editor editor = servicePrefs.edit();
                        editor.putBoolean("service_enabled", true);
                        editor.commit();
                        lockIcon.setSelected(true);
                        lockHint.setText(getString(R.string.is_enable));
                        // Flipping the local flag after the write makes the next tap take the
                        // disable branch without rereading preferences.
                        serviceEnabled = !serviceEnabled;
                    } else {
                        startActivity(new Intent(this.context, CreatePassCodeActivity.class));
                    }
                } else {
                    SharedPreferences.Editor editor = servicePrefs.edit();
                    editor.putBoolean("service_enabled", false);
                    editor.commit();
                    this.disableService();
                    lockIcon.setSelected(false);
                    serviceEnabled = !serviceEnabled;


                    lockHint.setText(getString(R.string.is_disable));
                }

                break;
            case R.id.btn_password_1:
                if (adInterstitial.isLoaded()) {
                    adInterstitial.show();
                } else {
                    // Rereads the passcode into a local that shadows the field. A stored non-empty
                    // value opens OldPassCodeActivity and none opens CreatePassCodeActivity; both
                    // branches finish this screen.
                    appPrefs = this.getSharedPreferences(appPrefsName, modePrivate);
                    String password = appPrefs.getString("password", "");
                    if (password != null && !password.equals("")) {
                        startActivity(new Intent(this.context, OldPassCodeActivity.class));
                        finish();


                    } else {
                        startActivity(new Intent(this.context, CreatePassCodeActivity.class));
                        finish();
                    }
                }
                break;
            case R.id.btn_change_photo:
                if (adInterstitial.isLoaded()) {
                    adInterstitial.show();
                } else {
                    startActivity(new Intent(this.context, ChangeButtonImageActivityV1.class));
                }
                break;
            case R.id.set_wallpaper:
                if (adInterstitial.isLoaded()) {
                    adInterstitial.show();
                } else {
                    // The dialog offers the built-in backgrounds screen or a gallery pick. Each
                    // choice dismisses the dialog after starting the next screen.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog1);
                    LinearLayout llSetWallpaper = (LinearLayout) dialog.findViewById(R.id.llSetWallpaper);
                    LinearLayout llGallery = (LinearLayout) dialog.findViewById(R.id.llGallery);

                    llSetWallpaper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplication(), GalleryBackgroundV1.class);

                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    llGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // to select only images from gallery
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Request code 0 marks a gallery pick; onActivityResult passes the
                            // picked image to cropImage with key 0.
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
                break;
            case R.id.btn_more_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/developer?id=example")));
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // showIfNeeded reports whether the rate dialog was shown. If so, finishing is deferred to
        // the next onResume through adShown; otherwise the screen finishes at once.
        Boolean show = com.rate.lib.RateDialog.showIfNeeded(context);
        Log.d("onBackPressed", "show: " + show);
        if (show) {
            adShown = true;
        } else {
            Log.d("onBackPressed", "finish");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the rate dialog was shown on back press,
        // the app will close after resuming
        if (adShown) finish();
        appPrefs = this.getSharedPreferences(appPrefsName, modePrivate);
        servicePrefs = this.getSharedPreferences(lockscreenPrefsName, modePrivate);
        // Refreshes the field that the lock button reads. The lock button shows as enabled only
        // when both a passcode and the service flag are stored.
        password = appPrefs.getString("password", "");
        serviceEnabled = servicePrefs.getBoolean("service_enabled", false);
        if (password.length() > 0 && serviceEnabled) {
            lockButton.setSelected(true);
            lockHint.setText(getString(R.string.is_enable));
        } else {
            lockButton.setSelected(false);
            lockHint.setText(getString(R.string.is_disable));
        }

        Calendar c = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11, so total counts seconds since the last 12-hour mark. For
        // example, 3:10:20 gives 3*3600 + 10*60 + 20 = 11420.
        int hours = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);
        int total = hours * 60 * 60 + minutes * 60 + seconds;
        int recentOpen = servicePrefs.getInt("recent_open_banner", 0);

        // A stored 0 skips the check. Otherwise, a difference under 1800 seconds rewrites the
        // value to total − 1798 and closes the screen. For example, stored 10000 at total 11420
        // differs by 1420, so 9622 is stored. Both are taken modulo 12 hours, so after the wrap
        // stored 40000 at total 500 differs by 3700.
        if (recentOpen > 0) {

            if ((total - recentOpen + 12 * 60 * 60) % (12 * 60 * 60) < 30 * 60) {
                SharedPreferences.Editor editor = servicePrefs.edit();
                editor.putInt("recent_open_banner", (total - 30 * 60 + 2 + 12 * 60 * 60) % (12 * 60 * 60));
                editor.commit();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the intent is not null then get the image from gallery
        if (requestCode == 0 && data != null && data.getData() != null && resultCode == RESULT_OK) {
            cropImage(data.getData(), requestCode);
        }
        // Crop results come back under 10 plus the key, so subtracting 10 recovers it. For
        // example, request 10 saves under key 0. UCrop.getOutput reads the cropped file's URI from
        // the returned intent.
        if (resultCode == RESULT_OK && requestCode >= 10) {
            Log.d("AAA", "AA" + requestCode);
            Uri resultUri = UCrop.getOutput(data);
            String imagePath = resultUri.getPath();
            Log.d("AAA", "AA" + imagePath);
            saveWallpaperPath(requestCode - 10, imagePath);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveWallpaperPath(int key, String path) {
        Log.d("saveimage", ":11:" + path);
        Log.d("saveimage", ":11:" + key);
        // A null path or a key of 10 or more stores nothing. Otherwise the path goes into
        // deviceimagebackground, and a second commit blanks imagebackground.
        if (path != null && key < 10) {
            appPrefs = this.getSharedPreferences(appPrefsName, modePrivate);
            SharedPreferences.Editor editor = appPrefs.edit();
            this.backgroundPath = path;
            Log.d("saveimage", ":" + path);
            editor.putString("deviceimagebackground", this.backgroundPath);


            editor.commit();
            appPrefs = this.getSharedPreferences(appPrefsName, modePrivate);
            SharedPreferences.Editor editor1 = appPrefs.edit();
            editor1.putString("imagebackground", "");
            editor1.commit();
            Toast.makeText(getApplication(), getString(R.string.set_wallpaper), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The output file name contains the key, so each key always maps to the same file in a folder
     * under external storage, and mkdirs creates that folder when it is missing. The crop is
     * limited to a 3:4 aspect ratio and at most 1020 by 1020 pixels. Request code 10 plus the key
     * ties the result back to the key in onActivityResult.
     */
    private void cropImage(@NonNull Uri sourceUri, int keyNumber) {
        File destinationFile = null;

        // get destination path that will be saved

        File folder = new File(Environment.getExternalStorageDirectory() + "/zipo_love_keypad");
        folder.mkdirs();
        destinationFile = new File(Environment.getExternalStorageDirectory() + "/zipo_love_keypad", "lockscreen_" + keyNumber + ".jpeg");

        // start crop activity
        Uri destinationUri = Uri.fromFile(destinationFile);
        // Default width and height in ucrop too big, please set one
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(3, 4)
                .withMaxResultSize(1020, 1020)
                .start(this, 10 + keyNumber);
        Log.d("AAA", "aa:"+keyNumber);
    }
}
