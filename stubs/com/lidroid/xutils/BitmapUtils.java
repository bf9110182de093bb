// Stand-in for lidroid xUtils 2's BitmapUtils: the members the app calls, handing on to
// Universal-Image-Loader (initialised by BaseApplication). Local paths are loaded as file:// URIs.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	private boolean diskCache = true;
	private boolean memoryCache = true;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	/** The cache folder is UIL's own (set once for the app), so diskCachePath is not used. */
	public BitmapUtils(Context context, String diskCachePath) {
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCache = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCache = enabled;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(diskCache).cacheInMemory(memoryCache).build();
		callBack.onLoadStarted(container, uri, config);
		ImageLoader.getInstance().loadImage(uri.startsWith("/") ? "file://" + uri : uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callBack.onLoadCompleted(container, uri, loadedImage, config, BitmapLoadFrom.URI);
			}
		});
	}
}
