/*
 * Shows each image in the "imagebackground" assets folder as a swipeable page and lets the user
 * pick one as the background. onCreate builds the asset URLs and display options, onCreateView
 * attaches the pager adapter, and each page loads its image through Universal Image Loader.
 * Picking a page stores its asset name under "imagebackground" in "MY_PREFS", blanks
 * "deviceimagebackground" in the default preferences, and closes the activity.
 */
package com.tortetor.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sma.onepiecephotokeypad.R;

import java.io.IOException;

public class WallpaperFragment extends Fragment {

	DisplayImageOptions options;
	private SharedPreferences prefs;
	Context context;
	/**
	 * This array runs parallel to assetNames: index i holds the loader URL for asset i.
	 */
	String[] imageUrls;

	public static String prefsName = "MY_PREFS";
	int prefsMode = Context.MODE_PRIVATE;
	Gallery gallery;
	String[] assetNames = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AssetManager assetManager = getActivity().getAssets();
		context = getActivity();

		try {
			assetNames = assetManager.list("imagebackground");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// An empty asset folder gives zero-length arrays, and so a pager with no pages.
		imageUrls = new String[assetNames.length];

		for (int i = 0; i < assetNames.length; i++) {
			imageUrls[i] = "assets://imagebackground/" + assetNames[i];
		}

		// Images are scaled exactly to the view and decoded as RGB_565, which takes two bytes per
		// pixel instead of four for ARGB_8888. They are cached on disk, rotated according to EXIF
		// data and faded in over 300 ms. The image view is cleared before each load.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty_0)
				.showImageOnFail(R.drawable.ic_errorr).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_photo_pager, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		gallery = (Gallery) rootView.findViewById(R.id.gallery1);
		// The adapter reads imageUrls and assetNames, which onCreate has already filled because a
		// fragment's onCreate runs before onCreateView.
		pager.setAdapter(new PhotoPagerAdapter());

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class PhotoPagerAdapter extends PagerAdapter {


		private LayoutInflater inflater;

		PhotoPagerAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page layout that instantiateItem returned, so it can be removed
			// directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			// position indexes both imageUrls and assetNames, which keeps the displayed image and
			// the saved name in step.
			View imageLayout = inflater.inflate(R.layout.item_pager_photo, view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout.findViewById(com.yalantis.ucrop.R.id.image);
			final Button setWallpaper = (Button) imageLayout.findViewById(R.id.setwallpaper);

			// Each page keeps its own bar, so the listeners hide the bar of the page they load.
			final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(R.id.loading);


			ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Maps the loader's failure type to a short toast text. Afterwards the spinner
					// is hidden, just as it is on success.
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

					loadingBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loadingBar.setVisibility(View.GONE);

				}
			});


			setWallpaper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This saves the bare asset file name rather than the full URL, and stores an
					// empty device image path alongside it.
					prefs = getActivity().getSharedPreferences(prefsName, prefsMode);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("imagebackground", assetNames[position]);
					editor.commit();
					Log.d("URLIMAGEBACKGROUND", imageUrls[position]+"  "+assetNames[position]);

					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
					prefsEditor.putString("deviceimagebackground", "");
					prefsEditor.commit();

					Toast.makeText(getActivity(), getString(R.string.set_wallpaper), Toast.LENGTH_SHORT).show();
					// Finishing closes the picker activity once the choice has been committed.
					getActivity().finish();
				}
			});
			// The returned layout also serves as the page key that isViewFromObject and
			// destroyItem receive.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null here, with restoreState ignored, means the pager keeps no adapter state
		 * when it is recreated.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
