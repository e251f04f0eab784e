/*
 * Builds Universal Image Loader display options that show one placeholder while loading, for an
 * empty address and on failure, cache in memory and on disk, and decode as RGB_565; the second
 * overload also rounds the corners.
 */
package com.jaltalix.hunchelaila.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片显示参数
 */
public class ImageLoaderUtil {

	/**
	 * @param placeholderRes 加载中、地址为空、加载失败时显示的图片，0 为不显示
	 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
		// RGB_565 stores 2 bytes per pixel instead of the 4 that ARGB_8888 uses, but it has no
		// alpha, so transparent areas are not kept.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 圆角图片（头像）
	 * @param roundPx 圆角半径（像素）
	 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholderRes, int roundPx) {
		// This matches the one-argument version except for RoundedBitmapDisplayer, which draws the
		// loaded bitmap with corners of radius roundPx.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(roundPx))
				.build();
	}
}
