/*
 * Hosts the wallpaper fragment as the whole content view and hands it the launching intent's
 * extras as its arguments.
 */
package com.tortetor.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class SimpleImageActivityV1 extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Check if this was the orientation change
        String tag = WallpaperFragment.class.getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        // The lookup by class-name tag reuses a fragment the manager has already restored, so a
        // new one is created only on a fresh start.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new WallpaperFragment();
            fragment.setArguments(getIntent().getExtras());
        }
        fm.beginTransaction().replace(android.R.id.content, fragment, tag).commit();

	}

}
