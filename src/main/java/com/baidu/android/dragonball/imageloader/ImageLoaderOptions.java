/*
 * Holds three shared display presets for Universal Image Loader, and each one caches images in
 * memory and on disk. Callers pick one per image. The stretched preset shows a loading
 * placeholder. The caching preset has no placeholders. The circle preset shows a portrait
 * placeholder and draws the bitmap as a circle.
 */
package com.baidu.android.dragonball.imageloader;

import com.baidu.android.dragonball.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class ImageLoaderOptions {

	public static final DisplayImageOptions stretchedOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_loading)
			.showImageForEmptyUri(R.drawable.image_loading)
			.showImageOnFail(R.drawable.image_loading)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	
	public static final DisplayImageOptions cacheOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
	
	public static final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_portrait)
			.showImageForEmptyUri(R.drawable.image_portrait)
			.showImageOnFail(R.drawable.image_portrait)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();
}
