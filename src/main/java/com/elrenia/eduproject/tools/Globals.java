/*
 * Shared constants for the app. They hold the backend host and port, URL prefixes built from them,
 * and three Universal Image Loader option sets used when loading pictures. All values are fixed
 * when the class loads, so changing the system properties afterwards has no effect.
 */
package com.elrenia.eduproject.tools;

import android.graphics.Bitmap;

import com.elrenia.eduproject.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Globals {

	/** The backend's host and port, read from the settings edu.host and edu.port. */
	public static final String HOST = System.getProperty("edu.host", "203.0.113.10");
	/**
	 * Integer.getInteger gives 80 when the property is missing or is not a valid integer.
	 */
	public static final int PROT = Integer.getInteger("edu.port", 80);
	public static final String YOUKU_URL="http://v.youku.com/v_show/id_";
	public static final String SUFFIX=".html";

	public static final String IMGHOST = "http://" + HOST + ":" + PROT + "/zxjy/";
	public static final String VIDEO_HOST = "http://" + HOST + ":" + PROT + "/zxjy/";

	/**
	 * Caches in memory and on disk and shows the default drawable while loading and on failure.
	 * RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	public static DisplayImageOptions picOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).showImageOnLoading(R.drawable.drawable_default)
			.showImageOnFail(R.drawable.drawable_default).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Same as picOptions, but images are drawn with corners rounded to a radius of 20 px.
	 */
	public static DisplayImageOptions picYJOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).showImageOnLoading(R.drawable.drawable_default)
			.showImageOnFail(R.drawable.drawable_default).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(20)).build();

	/**
	 * Caches in memory only, with no disk cache.
	 */
	public static DisplayImageOptions localOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).showImageOnLoading(R.drawable.drawable_default)
			.showImageOnFail(R.drawable.drawable_default)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

}
