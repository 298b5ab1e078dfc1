package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片回调
 *
 */

class ImageViewCallback implements ImageCallback {
	final ImageLoader loader;
	final ImageView imageView;

	/**
	 * 
	 * @param loader
	 * @param imageView
	 */
	ImageViewCallback(ImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	/**
	 * 判断该url地址是否与图片的tag值相等
	 */
	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		// 判断这个图像当前是否仍然在显示; a failed load keeps the default image
		if (bitmap != null && url.equals(imageView.getTag().toString())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
