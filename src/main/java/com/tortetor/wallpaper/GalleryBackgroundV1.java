/*
 * Opens the wallpaper picker activity straight away with a fragment index extra of 2. It never
 * calls finish, so it stays beneath the picker in the back stack.
 */
package com.tortetor.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class GalleryBackgroundV1 extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Intent intent = new Intent(GalleryBackgroundV1.this, SimpleImageActivityV1.class);
		intent.putExtra("com.securesolution.app.lockscreen.ic_gallery.FRAGMENT_INDEX", 2);
		startActivity(intent);
	}
}
