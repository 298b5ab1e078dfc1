/*
 * Holds one pending image request, with the loader thread filling in bitmap; tasks compare equal
 * by URL, so the queue's indexOf finds duplicates.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;

/**
 * 图片加载任务
 * 
 *
 */
class LoadTask {
	String url;
	ImageCallback callback;
	Bitmap bitmap;
	final ImageLoader loader;

	LoadTask(ImageLoader loader) {
		this.loader = loader;
	}

	/**
	 * 重写这个函数是为了保证重复的加载不进行
	 */
	@Override
	public boolean equals(Object obj) {
		LoadTask other = (LoadTask) obj;
		return other.url.equals(url);
	}
}
