/*
 * Background loop started by ImageLoader's constructor. While running is set, it takes tasks from
 * the head of the shared queue under its own monitor, the same lock getBitmap holds, and downloads
 * and caches each one. Successful results go into the memory cache. Every task, failed ones
 * included, is posted to the handler so its callback runs on the handler's thread. On an empty
 * queue the loop waits on this object until getBitmap notifies.
 */
package com.prirenia.util.cache;

import android.os.Message;

/**
 * 将图片解码放在后台线程中进行处理
 *
 */
class LoaderRunnable implements Runnable {

	final ImageLoader loader;

	LoaderRunnable(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (loader.running) {
			// The size is read outside the lock; only the removal, done inside it, takes the task.
			while (loader.taskQueue.size() > 0) {
				// 从队列中移除第一个item
				LoadTask task;
				synchronized (this) {
					task = loader.taskQueue.remove(0);
				}
				// Downloads run one at a time, in request order.
				task.bitmap = BitmapDownloader.downloadAndCache(task.url);
				if (task.bitmap != null) {
					loader.memoryCache.put(task.url, task.bitmap);
				}
				// 把任务发还给handlr处理
				if (loader.handler != null) {
					Message msg = loader.handler.obtainMessage();
					msg.obj = task;
					loader.handler.sendMessage(msg);
				}
			}

			// 阻止线程; a task added since the queue was seen empty is taken without waiting
			synchronized (this) {
				try {
					if (loader.taskQueue.isEmpty())
						wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
