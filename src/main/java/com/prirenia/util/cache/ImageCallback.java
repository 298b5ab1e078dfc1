package com.prirenia.util.cache;

import android.graphics.Bitmap;

/**
 * 
 * 异步加载图片后的回调
 * 当图片加载完成后会执行此返回
 * 采用接口的方式
 *
 */
public interface ImageCallback {

	/**
	 * 当加载完成后返回的对象
	 * 
	 * @param url
	 * @param bitmap
	 */
	void onBitmapLoaded(String url, Bitmap bitmap);
}
