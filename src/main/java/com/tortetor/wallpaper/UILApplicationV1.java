package com.tortetor.wallpaper;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: keeps the running instance and initialises Universal Image Loader,
 * which the wallpaper pager uses.
 */
public class UILApplicationV1 extends Application {
	private static UILApplicationV1 instance;

	public static UILApplicationV1 getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
