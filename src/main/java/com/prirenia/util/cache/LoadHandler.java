/*
 * Delivers finished LoadTasks to their callbacks on the thread whose looper the handler was bound
 * to, the one that constructed the ImageLoader.
 */
package com.prirenia.util.cache;

import android.os.Handler;
import android.os.Message;

/**
 * 使用handler实现ui线程中图片的设置调整
 * 
 *
 */
class LoadHandler extends Handler {
	final ImageLoader loader;

	LoadHandler(ImageLoader loader) {
		this.loader = loader;
	}

	/**
	 * 类似ui线程中吧设置处理
	 * messages会根据消息循序进行处理
	 */
	public void handleMessage(Message msg) {
		// The bitmap may be null after a failed download; the callback gets it as is.
		LoadTask task = (LoadTask) msg.obj;
		task.callback.onBitmapLoaded(task.url, task.bitmap);
	}
}
