/*
 * Resolves the app's storage roots once, in a static initializer, and keeps them in public static
 * fields next to fixed sub-directory suffixes. initPaths picks rootPath from the external storage
 * state. loadBitmapFromAssets decodes an asset image at a reduced sample size, opening the asset a
 * second time so that it can read the image bounds first.
 */
package com.tortetor.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.tortetor.wallpaper.UILApplicationV1;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.InputStream;

public final class AppPaths {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Each suffix begins and ends with File.separator, so appending it to a root with no trailing
     * separator gives a directory path that ends in a separator.
     */
    public static final String IMAGES_DIR = File.separator + "UMMoka" + File.separator + "images" + File.separator;
    public static final String VOICE_DIR = File.separator + "UMMoka" + File.separator + "voice" + File.separator;
    public static final String MATERIAL_DIR = File.separator + "UMMoka" + File.separator + "material" + File.separator;
    public static final String LOG_DIR = File.separator + "UMMoka" + File.separator + "Log" + File.separator;
    public static String localRoot;
    public static String externalRoot;
    /**
     * This initializer runs before the static block below, in textual order, so the value that
     * initPaths assigns is the one that remains.
     */
    public static String rootPath = "";

    static {
        // Runs when the class is first used, so UILApplicationV1.getInstance() must already return
        // the application by then.
        initPaths();
    }

    public static void initPaths() {
        externalRoot = Environment.getExternalStorageDirectory().getPath();
        localRoot = UILApplicationV1.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        Log.d("LOCAL_PATH", "LOCAL_PATH" + localRoot);
        // Prefers external storage only while its state is MEDIA_MOUNTED; any other state, read-only
        // included, falls back to internal files.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = externalRoot;
        } else {
            rootPath = localRoot;
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded, because any Exception is caught.
     * The finally block closes whichever of the two streams was opened.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        InputStream sizeStream = null;
        InputStream bitmapStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            AssetManager assetManager = context.getAssets();
            // The bounds pass consumes its stream, so the real decode reads a second one.
            bitmapStream = assetManager.open(assetPath);
            sizeStream = assetManager.open(assetPath);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(sizeStream, null, options);
            options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
        } catch (Exception e) {
        } finally {
            if (sizeStream != null) {
                try { sizeStream.close(); } catch (Exception e) { }
            }
            if (bitmapStream != null) {
                try { bitmapStream.close(); } catch (Exception e) { }
            }
        }
        return bitmap;
    }
}
