/*
 * Builds file paths under an app data folder on external storage and loads remote images into
 * views through BitmapUtils. The static path fields are computed when the class loads, and
 * getDataPath creates its folder at that point, so the first use of the class already touches the
 * disk. Each display method makes its own BitmapUtils with a disk cache under URLIMG + "cache/"
 * and no memory cache. getNameImg and getScanPathImg build file names from the shared timestamp
 * format, and saveScreenshotYsb writes a bitmap as PNG to such a path.
 */
package com.zalmevan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lanvidor.discern.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BUtils {

	/**
	 * Initialised before sDateFormat. This works because only the folder path is needed here; the
	 * formatter is read later, inside method calls.
	 */
	public final static String pathImg = getDataPath() + "scan/img/";

	public static String URLIMG = getDataPath() + "kdy/"; // 缓存图片的地址

	public static String imgFile = URLIMG + "imgFile/";

	/**
	 * 返回外部存储上的应用数据目录
	 * 
	 * @return
	 */
	public static String getDataPath() {
		File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		String path = sdDir.toString() + "/Android/data/com.search.kdy/";
		// The folder check and create runs on every call, not only the first, and mkdirs also
		// builds any missing parent folders.
		newExists(path);
		return path;
	}

	/**
	 * Does nothing if the path already exists, whether as a folder or a file. The boolean result
	 * of mkdirs is ignored.
	 */
	public static void newExists(String path) {
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();// 创建一个目录
		}
	}

	public static String getNameImg() {
		newExists(imgFile);
		// The name is 17 digits, from year down to milliseconds, plus ".png". Two calls in the
		// same millisecond give the same path, and saveScreenshotYsb then refuses the second write
		// because the file already exists.
		return imgFile + sDateFormat.format(new Date()) + ".png";
	}

	// 扫描生成图片存贮路径
	public static String getScanPathImg() {
		newExists(pathImg);
		return pathImg + sDateFormat.format(new Date()) + ".png";
	}

	/**
	 * Shared by both name builders. The pattern yieldsyyyyMMddHHmmssSSS gives 4+2+2+2+2+2+3 = 17
	 * digits.
	 */
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	/**
	 * 设置背景图
	 */
	public static void display(Context ctx, final View container, String uri) {
		display(ctx, container, uri, R.drawable.kdy_i);
	}

	public static void display(Context ctx, final View container, String uri, final int id) {
		// If any argument is null the call returns quietly, with nothing loaded and no placeholder
		// set.
		if (uri == null || container == null || ctx == null) {
			return;
		}
		BitmapUtils bitmapUtils = new BitmapUtils(ctx, URLIMG + "cache/");
		bitmapUtils.configDiskCacheEnabled(true);// 设置缓存
		bitmapUtils.configMemoryCacheEnabled(false);// 不使用内存缓存

		bitmapUtils.display(container, uri, new DefaultBitmapLoadCallBack<View>() {

			@Override
			public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
				// The placeholder is set as the background once loading starts. The finished image
				// is left to the default callback behaviour.
				container.setBackgroundResource(id);
			}
		});

	}

	/**
	 * 设置ImageView图片
	 */
	public static void displayImageView(Context ctx, final ImageView imageView, String uri) {
		displayImageView(ctx, imageView, uri, R.drawable.kdy_i);
	}

	public static void displayImageView(Context ctx, final ImageView imageView, String uri, final Integer id) {
		if (id != null) {
			// The placeholder is set at once, before any load starts. Passing null keeps whatever
			// the view already shows.
			imageView.setImageResource(id);
		}

		// Loads into a throwaway ImageView, so BitmapUtils never binds to the caller's view. The
		// result is copied across in onLoadCompleted below.
		ImageView userImg = new ImageView(ctx);
		BitmapUtils bitmapUtils = new BitmapUtils(ctx, URLIMG + "cache/");
		bitmapUtils.configDiskCacheEnabled(true);// 设置缓存
		bitmapUtils.configMemoryCacheEnabled(false);// 不使用内存缓存
		bitmapUtils.display(userImg, uri, new DefaultBitmapLoadCallBack<View>() {

			@Override
			public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
			}

			/**
			 * 数据加载完成，执行方法 * * * @param container * * @param uri * *
			 * 加載數據的URI * * @param bitmap * * png or jpeg 的圖片數據 * * @param
			 * config * * @param from * * bitmap加载来源 from file,from disk
			 * cache and from memory cache
			 */
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
				if (bitmap != null) {
					// A transparent resource goes in first, then the bitmap. A null bitmap leaves
					// the placeholder in place.
					imageView.setImageResource(android.R.color.transparent);
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * 加载图片
	 * 
	 * @param ctx
	 * @param imageView
	 * @param uri
	 */
	public static void displayLoadImg(Context ctx, final ImageView imageView, String uri) {
		// Uses the same throwaway-view pattern as displayImageView but sets no placeholder. The
		// view keeps its old image until a bitmap arrives, and keeps it for good if loading gives
		// null.
		ImageView userImg = new ImageView(ctx);
		BitmapUtils bitmapUtils = new BitmapUtils(ctx, URLIMG + "cache/");
		bitmapUtils.configDiskCacheEnabled(true);// 设置缓存
		bitmapUtils.configMemoryCacheEnabled(false);// 不使用内存缓存
		bitmapUtils.display(userImg, uri, new DefaultBitmapLoadCallBack<View>() {

			@Override
			public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
			}

			/**
			 * 数据加载完成，执行方法 * * * @param container * * @param uri * *
			 * 加載數據的URI * * @param bitmap * * png or jpeg 的圖片數據 * * @param
			 * config * * @param from * * bitmap加载来源 from file,from disk
			 * cache and from memory cache
			 */
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});

	}

	/**
	 * Writes only when the file does not already exist. Returns true after a write, and false if
	 * the file exists or any IOException occurs, in which case the stack trace is printed. Parent
	 * folders are not created here; getNameImg and getScanPathImg create theirs.
	 */
	public static boolean saveScreenshotYsb(Bitmap bitmap, String path) {
		File pictureFile = new File(path);
		if (!pictureFile.exists()) {
			try {
				pictureFile.createNewFile();
				try (FileOutputStream fos = new FileOutputStream(pictureFile.getPath())) {
					fos.write(Bitmap2Bytes(bitmap));
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 将Bitmap转换成字节数组
	private static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored. The whole encoded image is held
		// in memory before it is written.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
