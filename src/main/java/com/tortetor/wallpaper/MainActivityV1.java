/*
 * Forwards straight to the wallpaper picker activity with fragment index 2. It does not finish
 * itself, so it stays underneath the picker.
 */
package com.tortetor.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivityV1 extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Intent intent = new Intent(MainActivityV1.this, SimpleImageActivityV1.class);
		intent.putExtra("com.securesolution.app.lockscreen.ic_gallery.FRAGMENT_INDEX", 2);
		startActivity(intent);
	}
}
