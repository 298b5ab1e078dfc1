package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.prirenia.util.LogUtil;
import com.prirenia.util.information.InfoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载
 * 内存缓存在整个应用程序中共享一个实例。
 *
 */
public class ImageLoader {
	List<LoadTask> taskQueue;
	boolean running = false;
	LruBitmapCache memoryCache;

	/*
	 * 使用一个handler将消息传递给ui线程进行ui处理
	 */
	Handler handler = new LoadHandler(this);

	/*
	 * 后台线程中真正加载图片的java类
	 */
	private Runnable loopRunnable = new LoaderRunnable(this);

	/**
	 * Every instance starts its own loader thread, but all instances share the one memory cache.
	 * The 5 MB size only counts for the first instance created.
	 */
	public ImageLoader() {
		// 实例化队列
		taskQueue = new ArrayList<LoadTask>();
		// 分配5MB内存
		memoryCache = SharedCache.getCache(5 * 1024 * 1024);
		running = true;
		// 启动后台加载线程
		new Thread(loopRunnable).start();
	}

	/**
	 * 设置图片
	 * 
	 * @param view
	 * @param url
	 * @param defaultDrawable
	 */
	public void displayImage(ImageView view, String url, Drawable defaultDrawable) {
		// The tag records the URL this view wants now. The callback compares against it so a
		// recycled view doesn't show an old image.
		view.setTag(url);
		Bitmap bitmap = getBitmap(url, createCallback(view, defaultDrawable));
		if (bitmap == null) {
			view.setImageDrawable(defaultDrawable);
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * 从磁盘中读取图片
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap loadFromDisk(String url) {
		Bitmap bitmap = null;
		if (InfoConfig.sdCardAvailable) {
			// 先去SD卡上的缓存文件夹下找，有没有已下载的缓存位图。
			File dir = null;
			String name = null;
			try {
				dir = Environment.getExternalStorageDirectory();
				name = dir.getCanonicalPath() + "/prirenia/"
						+ BitmapDownloader.fileNameFromUrl(url);
				File file = new File(name);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * 创建一个回调
	 * 
	 * @param view
	 * @param defaultDrawable
	 * @return
	 */
	private ImageCallback createCallback(ImageView view,
			Drawable defaultDrawable) {
		return new ImageViewCallback(this, view);
	}

	/**
	 * 获取图片
	 * 
	 * @param url
	 * @param callback
	 * @return
	 */
	public Bitmap getBitmap(String url, final ImageCallback callback) {
		Bitmap bitmap = this.memoryCache.get(url);
		if (bitmap != null) {
			LogUtil.log("prirenia", "缓存图片");
			return bitmap;
		}
		// 先从磁盘里面找
		bitmap = loadFromDisk(url);
		if (bitmap != null) {
			// 放入内存中
			this.memoryCache.put(url, bitmap);
			return bitmap;
		}
		// 创建一个任务
		LoadTask task = new LoadTask(this);
		task.url = url;
		task.callback = callback;
		LogUtil.log("prirenia", "new Task ," + url);
		// Duplicate check goes by URL through LoadTask.equals. A second view asking for the same
		// pending URL is called back by that pending task too. The queue is used under the
		// loader's lock, which the loader thread also holds while it takes a task.
		synchronized (loopRunnable) {
			int pending = taskQueue.indexOf(task);
			if (pending < 0) {
				taskQueue.add(task);
				// Wakes the loader thread if it is waiting.
				loopRunnable.notify();
			} else {
				final ImageCallback first = taskQueue.get(pending).callback;
				taskQueue.get(pending).callback = new ImageCallback() {
					public void onBitmapLoaded(String url, Bitmap bitmap) {
						first.onBitmapLoaded(url, bitmap);
						callback.onBitmapLoaded(url, bitmap);
					}
				};
			}
		}

		return null;
	}
}
