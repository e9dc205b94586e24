package com.velterio.listview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The ImageLoader for the large pictures of the wizards and DetailView:
 * pictures, and the photos given to decodeFile, are decoded at about the
 * screen's size.
 */
public class ImageLoaderLargImage extends ImageLoader {

	public ImageLoaderLargImage(Context context) {
		super(context);
	}

	@Override
	protected int getRequiredSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
