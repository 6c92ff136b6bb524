/*
 * Works out the square key size from the screen and dimension resources, then places ten keys
 * symmetrically around the screen's horizontal centre. Both results are kept in static fields, so
 * later calls return the first result even if the display changes. getKeypadLayout calls
 * getKeypadSize, which means one call computes and caches both.
 */
package com.tortetor.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.sma.onepiecephotokeypad.R;

/**
 * Key size and key positions of the keypad, computed from the display and cached.
 */
public final class KeypadMetrics {
    // Format: yyyy-MM-dd'T'HH:mm:ss'Z'
    public static String buildTimestamp = "2016-05-12T09:27:37Z";

    /**
     * Cached pixel size of each key in the keypad
     */
    private static int cachedKeySize = 0, cachedWidth = 0, cachedHeight = 0, cachedSpacing = 0;
    /**
     * These are resource ids, not pixels. getKeypadSize resolves them into pixel values.
     */
    private final static int TEXT_SIZE = R.dimen.total_text_size;
    private final static int BANNER_SPACING = R.dimen.standard_banner_ad_heigh;
    private final static int TOP_SPACING = R.dimen.top_kc;
    /**
     * Stays null until the first getKeypadLayout call.
     */
    private static KeypadLayout cachedLayout = null;

    /**
     * Fallback key size taken from a dimension resource and truncated to whole pixels.
     */
    private static int getButtonDimension(final Context context) {
        final Resources resources = context.getResources();
        return (int) resources.getDimension(R.dimen.button_dk);
    }

    public static int getKeypadSize(final Activity activity) {
        // Zero means "not yet computed".
        if (cachedKeySize != 0) return cachedKeySize;

        final Resources resources = activity.getResources();
        final int bannerSpace = (int) resources.getDimension(BANNER_SPACING);
        final int topSpace = (int) resources.getDimension(TOP_SPACING);
        final int textSize = (int) resources.getDimension(TEXT_SIZE);

        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Unusable display metrics fall back to the resource size.
        if (width <= 0 || height <= 0) {
            cachedKeySize = getButtonDimension(activity);
        } else {
            // Makes width the shorter side, for example a 1920x1080 landscape screen becomes width
            // 1080 and height 1920.
            if (width > height) {
                int tmp = width;
                width = height;
                height = tmp;
            }
            // Example: height 1920 minus top 100, text 200 and banner 150 leaves 1470.
            int keypadHeight = height - topSpace - textSize - bannerSpace;
            // Shrink the key until six rows fit into the remaining height
            int divisor = 5;
            // Example with width 1080: divisor 5 gives 216 and 6*216=1296, which is under 1470, so
            // the loop stops. If the budget were 1200, it would continue to 1080/6=180 and stop
            // there, since 1080 < 1200.
            do {
                cachedKeySize = width / divisor++;
            } while (6 * cachedKeySize >= keypadHeight);
        }
        // A width smaller than the divisor truncates to 0, so the resource size is used instead.
        if (cachedKeySize == 0) {
            cachedKeySize = getButtonDimension(activity);
        }
        return cachedKeySize;
    }

    public static KeypadLayout getKeypadLayout(final Activity activity) {
        if (cachedLayout != null) {
            return cachedLayout;
        }

        cachedLayout = new KeypadLayout();

        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Raw metrics without the swap above, so in landscape the horizontal centre uses the
        // longer side.
        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;
        cachedKeySize = getKeypadSize(activity);
        // Example with width 1080 and key 180: keyTop sits at left 450, top 90, half a key below
        // the top row.
        cachedLayout.keyTop.left = (width / 2) - (cachedKeySize / 2);
        cachedLayout.keyTop.top = cachedKeySize / 2;
        // keyRight is at left 630 and keyLeft at 270, both at top 0.
        cachedLayout.keyRight.left = (width / 2) - (cachedKeySize / 2) + cachedKeySize;
        cachedLayout.keyRight.top = 0;
        cachedLayout.keyLeft.left = (width / 2) - (cachedKeySize / 2) - cachedKeySize;
        cachedLayout.keyLeft.top = 0;
        // Example: 450+180+90+45 gives left 765, and 180-36 gives top 144.
        cachedLayout.keyRightLower.left = (width / 2) - (cachedKeySize / 2) + cachedKeySize + (cachedKeySize / 2) + (cachedKeySize / 4);
        cachedLayout.keyRightLower.top = cachedKeySize - (cachedKeySize / 5);
        cachedLayout.keyLeftLower.left = (width / 2) - (cachedKeySize / 2) - cachedKeySize - (cachedKeySize / 2) - (cachedKeySize / 4);
        cachedLayout.keyLeftLower.top = cachedKeySize - (cachedKeySize / 5);
        // The -k/4 and +k/4 terms cancel, giving left 720 and top 360-25=335.
        cachedLayout.keyRightOuter.left = (width / 2) - (cachedKeySize / 2) + cachedKeySize + (cachedKeySize / 2) - (cachedKeySize / 4) + (cachedKeySize / 4);
        cachedLayout.keyRightOuter.top = cachedKeySize * 2 - cachedKeySize / 7;
        cachedLayout.keyLeftOuter.left = (width / 2) - (cachedKeySize / 2) - cachedKeySize - (cachedKeySize / 2) + (cachedKeySize / 4) - (cachedKeySize / 4);
        cachedLayout.keyLeftOuter.top = cachedKeySize * 2 - cachedKeySize / 7;
        // Example: 450+180+90-45-45-36 gives left 594, and 540-45 gives top 495.
        cachedLayout.keyRightOuterLower.left = (width / 2) - (cachedKeySize / 2) + cachedKeySize + (cachedKeySize / 2) - (cachedKeySize / 4) - (cachedKeySize / 4) - (cachedKeySize / 5);
        cachedLayout.keyRightOuterLower.top = cachedKeySize * 3 - (cachedKeySize / 4);
        cachedLayout.keyLeftOuterLower.left = (width / 2) - (cachedKeySize / 2) - cachedKeySize - (cachedKeySize / 2) + (cachedKeySize / 4) + (cachedKeySize / 4) + (cachedKeySize / 5);
        cachedLayout.keyLeftOuterLower.top = cachedKeySize * 3 - (cachedKeySize / 4);
        // Centred like keyTop, at top 720-90=630, which is the lowest key.
        cachedLayout.keyBottom.left = (width / 2) - (cachedKeySize / 2);
        cachedLayout.keyBottom.top = cachedKeySize * 4 - cachedKeySize / 2;

        return cachedLayout;
    }
}
