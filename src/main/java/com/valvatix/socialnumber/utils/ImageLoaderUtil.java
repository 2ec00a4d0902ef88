/*
 * Configures the Universal Image Loader singleton with a memory cache scaled to the device's
 * per-app memory limit, and hands that loader out. The constructor runs the configuration at once.
 * getLoaderInstance returns the same process-wide loader that the imageLoader field holds.
 */
package com.valvatix.socialnumber.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {

	private ImageLoader imageLoader;
	private Context mContext;

	public ImageLoaderUtil(Context mContext) {
		
		imageLoader = ImageLoader.getInstance();
		this.mContext = mContext;
		// Passes the application context so the configuration does not keep the calling component
		// alive.
		initImageLoader(mContext.getApplicationContext());
	}
	
	public void initImageLoader(Context context) {

		// ----------Memory Cache Setting---------------------------------
		int memoryCacheSize;
		// getMemoryClass needs API level 5, so older systems get a fixed 2 MB cache.
		if (Build.VERSION.SDK_INT >= 5) {

			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			int memoryClass = am.getMemoryClass();
			// Use 1/8th of the available memory for this memory cache.
			memoryCacheSize = memoryClass / 8 * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		// ----------Memory Cache Setting---------------------------------

		ImageLoaderConfiguration defaultConfiguration = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(memoryCacheSize)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();

		ImageLoader.getInstance().init(defaultConfiguration);
	}
	
	public ImageLoader getLoaderInstance() {
		
		return ImageLoader.getInstance();
		
	}


}
