/*
 * Holds the choices for one picker run in package-private fields that ImageSelector reads
 * directly. Defaults come from the field initialisers: at most 9 picks, an empty path list, zero
 * colours and request code, and no camera or crop.
 */
package com.lanvidor.discern.digua.ui.view.imageselector;

import java.util.ArrayList;

/**
 * Settings of one image selection (single or multiple, camera, colours, request code), made with its Builder.
 */
public class ImageConfig {
	ImageLoader loader;
	int steepToolBarColor, titleBgColor, titleSubmitTextColor, titleTextColor;
	boolean mutiSelect, showCamera, crop;
	int mutiSelectMaxSize = 9;
	ArrayList<String> pathList = new ArrayList<String>();
	String filePath;
	int requestCode;

	/** Builds an ImageConfig; single selection without camera until told otherwise. */
	public static class Builder {
		/**
		 * build() returns this same instance, not a copy. A setter called after build still
		 * changes the config already handed out, and two build() calls give one object.
		 */
		private final ImageConfig config = new ImageConfig();

		public Builder(ImageLoader loader) {
			config.loader = loader;
		}

		public Builder steepToolBarColor(int color) {
			config.steepToolBarColor = color;
			return this;
		}

		public Builder titleBgColor(int color) {
			config.titleBgColor = color;
			return this;
		}

		public Builder titleSubmitTextColor(int color) {
			config.titleSubmitTextColor = color;
			return this;
		}

		public Builder titleTextColor(int color) {
			config.titleTextColor = color;
			return this;
		}

		public Builder singleSelect() {
			config.mutiSelect = false;
			return this;
		}

		public Builder mutiSelect() {
			config.mutiSelect = true;
			return this;
		}

		public Builder mutiSelectMaxSize(int size) {
			config.mutiSelectMaxSize = size;
			return this;
		}

		public Builder showCamera() {
			config.showCamera = true;
			return this;
		}

		/**
		 * The given list replaces the default empty one, and passing null leaves the field null.
		 */
		public Builder pathList(ArrayList<String> pathList) {
			config.pathList = pathList;
			return this;
		}

		public Builder filePath(String filePath) {
			config.filePath = filePath;
			return this;
		}

		public Builder requestCode(int requestCode) {
			config.requestCode = requestCode;
			return this;
		}

		public Builder crop() {
			config.crop = true;
			return this;
		}

		public ImageConfig build() {
			return config;
		}
	}
}
