/*
 * Checks AppPaths.loadBitmapFromAssets with a bundled 320x480 wallpaper requested at no less than
 * 100x150, and checks that an asset name with no file behind it yields null.
 */
package com.tortetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppPathsTest {
    @Test
    public void loadsBuiltInWallpaperScaledDownOrNull() {
        Application app = RuntimeEnvironment.getApplication();
        // 320x480 with inSampleSize 2 is 160x240, still at least 100x150
        Bitmap b = AppPaths.loadBitmapFromAssets(app, "imagebackground/wallpaper_1.png", 100, 150);
        assertEquals(160, b.getWidth());
        assertEquals(240, b.getHeight());
        // No asset has this name, so the loader must return null rather than throw.
        assertNull(AppPaths.loadBitmapFromAssets(app, "imagebackground/none.png", 100, 150));
    }
}
