/*
 * Stand-in for uCrop's BitmapLoadUtils (not served here): only the sample-size helper the app
 * calls.
 */
package com.yalantis.ucrop.util;

import android.graphics.BitmapFactory;

public final class BitmapLoadUtils {

    private BitmapLoadUtils() {
    }

    /**
     * The largest power of two that, used as inSampleSize, keeps the decoded image at least
     * reqWidth wide and reqHeight high.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
