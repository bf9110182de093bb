/*
 * Opens the image picker, in single or multi-select mode, using a shared colour scheme for the
 * title bar. It also serves as the picker's thumbnail loader. Each configuration gets a new
 * UpdateImageUtil as its ImageLoader, and the picker calls displayImage on it, which passes
 * through ImgLoader.bind with the picker placeholder.
 */
package com.lanvidor.discern.digua.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.ui.view.imageselector.ImageConfig;
import com.lanvidor.discern.digua.ui.view.imageselector.ImageLoader;
import com.lanvidor.discern.digua.ui.view.imageselector.ImageSelector;

import java.util.ArrayList;

public class UpdateImageUtil implements ImageLoader {
	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		// An empty path leaves the ImageView untouched, because this overload of bind does nothing
		// in that case.
		ImgLoader.bind(imageView,path, R.drawable.imageselector_photo);
	}

	//选择图片单选
	public static void imgRadio(Activity activity, boolean needCrop, int requestCode){
		ImageConfig.Builder builder = new ImageConfig.Builder(new UpdateImageUtil())
				.steepToolBarColor(activity.getResources().getColor(R.color.bg_bar))
				.titleBgColor(activity.getResources().getColor(R.color.bg_bar))
				.titleSubmitTextColor(activity.getResources().getColor(R.color.white))
				.titleTextColor(activity.getResources().getColor(R.color.white))
				.singleSelect()
				.showCamera()
				.filePath("/ImageSelector/Pictures")
				.requestCode(requestCode);
		// Cropping is added only on request, and only in single-select mode; the multi-select
		// builder never calls crop.
		if(needCrop){
			builder.crop();
		}
		ImageSelector.open(activity, builder.build());
	}

	//选择图片多选
	public static void imgMultiselect(Activity activity, int maxNum, int requestCode){
		// A maxNum of zero or less opens nothing and returns quietly, so the caller gets no result
		// for that requestCode.
		if(maxNum>0){
			ImageConfig imageConfig = new ImageConfig.Builder(new UpdateImageUtil())
					.steepToolBarColor(activity.getResources().getColor(R.color.bg_bar))
					.titleBgColor(activity.getResources().getColor(R.color.bg_bar))
					.titleSubmitTextColor(activity.getResources().getColor(R.color.white))
					.titleTextColor(activity.getResources().getColor(R.color.white))
					.mutiSelect()
					.mutiSelectMaxSize(maxNum)
					.showCamera()
					.pathList(new ArrayList<String>())
					.filePath("/ImageSelector/Pictures")
					.requestCode(requestCode)
					.build();
			ImageSelector.open(activity, imageConfig);
		}
	}
}
