/*
 * Loads remote images into ImageViews through the xUtils image loader, with a fixed placeholder
 * that is shown while loading and on failure. Each public overload builds its own ImageOptions
 * (scale type, crop, corner radius or circle) and then hands off to x.image().bind with a callback
 * from getCommonCallback. That callback decides the final image once the request ends: the loaded
 * drawable if there is one, otherwise the error resource. An empty URL or a null view skips
 * loading entirely.
 */
package com.lanvidor.discern.digua.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.digua.utils.L;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import utils.StringUtil;

public class ImgLoader {

	/**
	 * Does nothing at all when the URL is empty or the view is null, so the view keeps whatever
	 * image it had before. The overloads further down set errImg in that case instead.
	 */
	public static void bind(ImageView imgView, String url, int errImg) {
		if (!StringUtil.isNullOrEmpty(url) && imgView != null) {
			L.e("=========>>>imgUrl=" + url);
			// The same errImg is used as both the loading and the failure drawable, so the user
			// sees one placeholder until a real image arrives.
			ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(errImg).setLoadingDrawableId(errImg).build();
			x.image().bind(imgView, url, imageOptions, getCommonCallback(imgView, errImg));
		}
	}

	public static void bind(ImageView imgView, String url, boolean isCrop, int errImg) {
		if (!StringUtil.isNullOrEmpty(url) && imgView != null) {
			L.e("=========>>>imgUrl=" + url);
			// Matches the first overload except that cropping is left to the caller's isCrop flag.
			ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(errImg).setLoadingDrawableId(errImg).setCrop(isCrop).build();
			x.image().bind(imgView, url, imageOptions, getCommonCallback(imgView, errImg));
		}
	}

	public static void bind(ImageView imgView, String url, ImageView.ScaleType type, int errImg) {
		if (!StringUtil.isNullOrEmpty(url) && imgView != null) {
			L.e("=========>>>imgUrl=" + url);
			ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(type).setFailureDrawableId(errImg).setLoadingDrawableId(errImg).build();
			x.image().bind(imgView, url, imageOptions, getCommonCallback(imgView, errImg));
		} else if (imgView != null) {
			imgView.setImageResource(errImg);
		}
	}

	public static void display(ImageView imageView, String iconUrl,
			int errImg, int radius) {
		if (!StringUtil.isNullOrEmpty(iconUrl) && imageView != null) {
			L.e("=========>>>imgUrl=" + iconUrl);
			// radius is read as dp and converted to pixels, so a radius of 8 gives rounded corners
			// that look the same size on every screen density.
			ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setRadius(DensityUtil.dip2px(radius)).setIgnoreGif(false).setCrop(true).setFailureDrawableId(errImg).setLoadingDrawableId(errImg).build();
			x.image().bind(imageView, iconUrl, imageOptions, getCommonCallback(imageView, errImg));
		} else if (imageView != null) {
			imageView.setImageResource(errImg);
		}
	}

	public static void display(ImageView imageView, String iconUrl,
			int errImg, boolean isCircular) {
		if (!StringUtil.isNullOrEmpty(iconUrl) && imageView != null) {
			L.e("=========>>>imgUrl=" + iconUrl);
			// Passing false for isCircular gives a plain center-cropped image, the same as the
			// other overloads.
			ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(isCircular).setCrop(true).setFailureDrawableId(errImg).setLoadingDrawableId(errImg).build();
			x.image().bind(imageView, iconUrl, imageOptions, getCommonCallback(imageView, errImg));
		} else if (imageView != null) {
			imageView.setImageResource(errImg);
		}
	}

	/**
	 * Each bind gets its own callback instance, so the captured drawable is never shared between
	 * requests. xUtils calls onFinished after success, error or cancel, and that method makes the
	 * final choice of image.
	 */
	private static Callback.CommonCallback<Drawable> getCommonCallback(final ImageView imageView, final int defImg) {
		return new Callback.CommonCallback<Drawable>() {
			private Drawable drawable;
			@Override
			public void onSuccess(Drawable drawable) {
				// Only stored here; the view is updated in onFinished, so success and failure both
				// go through a single place.
				this.drawable = drawable;
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				imageView.setImageResource(defImg);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				imageView.setImageResource(defImg);
			}

			@Override
			public void onFinished() {
				// drawable stays null after an error or a cancel, so the default image is set
				// again here even though onError or onCancelled has already set it.
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				} else {
					imageView.setImageResource(defImg);
				}
			}
		};
	}

}
