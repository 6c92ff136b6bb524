/*
 * Follows the built-in wallpaper path end to end. The main screen's wallpaper dialog opens
 * GalleryBackgroundV1, which forwards to SimpleImageActivityV1, whose pager has one page per file
 * in the imagebackground assets. Pressing set on the last page must store that file name and
 * finish.
 */
package com.tortetor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sma.onepiecephotokeypad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFragmentTest {

    @Test
    public void builtInWallpaperPageStoresItsFileName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(com.tortetor.main.MainActivityV1.class).setup().get();
        main.findViewById(R.id.set_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSetWallpaper).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryBackgroundV1.class.getName(), gallery.getComponent().getClassName());

        // The forwarder is built with the very intent the dialog started, so its extras carry
        // through.
        Activity forwarder = Robolectric.buildActivity(GalleryBackgroundV1.class, gallery).setup().get();
        Intent simple = shadowOf(forwarder).getNextStartedActivity();
        assertEquals(SimpleImageActivityV1.class.getName(), simple.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(SimpleImageActivityV1.class, simple).setup().get();
        // Runs posted work so the pager and its adapter are in place before they are read.
        ShadowLooper.idleMainLooper();

        ViewPager pager = host.findViewById(R.id.pager);
        String[] names = app.getAssets().list("imagebackground");
        assertEquals(names.length, pager.getAdapter().getCount());
        int k = names.length - 1;
        // The pager is moved with no smooth scroll, then measured and laid out at a fixed 480x800;
        // ViewPager places each page at its position times the width, so the wanted page has left
        // k * 480.
        pager.setCurrentItem(k, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == k * 480) page = pager.getChildAt(i);
        }
        page.findViewById(R.id.setwallpaper).performClick();
        assertEquals(names[k], app.getSharedPreferences("MY_PREFS", 0).getString("imagebackground", null));
        assertTrue(host.isFinishing());
    }
}
