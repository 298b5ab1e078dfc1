/*
 * Memory cache of bitmaps keyed by URL, bounded by their total byte size. The map is in access
 * order, so get and put move a key to the tail and the head is the least recently used. put adds
 * the entry's sizeOf to the running size, and trimToSize then evicts from the head until the total
 * fits maxSize. The map and the counters are only touched inside synchronized (this).
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.os.Build;

import com.prirenia.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实现内存加载的类
 * 自己实现一个Lruche
 */
public class LruBitmapCache {

	/** 设置cache的大小 */
	private final int maxSize;
	/** 当前大小 */
	private int size;
	/** 放入的数量 */
	private int putCount;
	/** 清除的数量 */
	private int evictionCount;
	/** 命中地址的数量 */
	private int hitCount;
	/** 未命中的数量 */
	private int missCount;

	final LinkedHashMap<String, Bitmap> map;

	/**
	 * @param maxSize
	 */
	public LruBitmapCache(int maxSize) {
		// 对maxSize 进行合法判断。
		if (maxSize <= 0) {
			throw new IllegalArgumentException("Max size must be positive.");
		}
		this.maxSize = maxSize;
		// 实例化集合，按访问顺序排列
		this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
	}

	/**
	 * 通过key值，返回一个Bitmap
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap get(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		Bitmap mapValue = null;
		/*
		 * 使用synchronized（锁）来上锁
		 */
		synchronized (this) {
			// 根据key值拿到value，map.get(key)
			mapValue = map.get(key);
			if (mapValue != null) {
				hitCount++;
				return mapValue;
			}
			LogUtil.log("prirenia", "根据key拿不到值");
			missCount++;
		}
		return null;
	}

	/**
	 * 计算一张Bitmap所占内存大小
	 * 
	 * @param bitmap
	 * @return
	 */
	static int sizeOf(Bitmap bitmap) {
		// For example, a 100 by 50 ARGB_8888 bitmap has 400 row bytes, giving 400 times 50, which
		// is 20000 bytes.
		int size = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			size = BitmapSizeHelper.byteCountOf(bitmap);
		} else {
			// 一行像素的字节数*高度，是图片的大小
			size = bitmap.getRowBytes() * bitmap.getHeight();
		}
		if (size < 0) {
			throw new IllegalStateException("Negative size: " + bitmap);
		}
		return size;
	}

	/**
	 * 以LinkedHashMap集合的方式进行存入。
	 * 
	 * @param key
	 * @param bitmap
	 */
	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			throw new NullPointerException("key == null || bitmap == null");
		}
		LogUtil.log("存入的图片地址" + key);
		synchronized (this) {
			// 对内存中图片的存入加1
			putCount++;
			/*
			 * map.get(key)为空
			 */
			if (map.get(key) == null) {
				/*
				 * 加上图片所占内存空间
				 */
				size += sizeOf(bitmap);
				// previous is always null here, since null values are never stored. An existing
				// key keeps its old bitmap, though the lookup above still marks it recently used.
				Bitmap previous = map.put(key, bitmap);
				if (previous != null) {
					size -= sizeOf(previous);
				}
				LogUtil.log("prirenia", "已放入图片");
			} else {
				LogUtil.log("prirenia", "重复放入图片");
			}
		}
		/*
		 * 调整大小
		 */
		trimToSize(maxSize);
	}

	/**
	 * 按最近最少使用的顺序清除集合中的图片，直到不超过指定大小。
	 * 
	 * @param maxSize
	 */
	private void trimToSize(int maxSize) {
		// Example with maxSize 5242880 (5 MB): holding 5000000 bytes and putting 400000 gives
		// 5400000, so head entries are removed until the total is at most 5242880.
		while (true) {
			String key = null;
			Bitmap value = null;
			synchronized (this) {
				// size must stay the sum of sizeOf over all entries. A bitmap whose size changed
				// after insert breaks this.
				if (size < 0 || (map.isEmpty() && size != 0)) {
					throw new IllegalStateException(getClass().getName()
							+ ".sizeOf() is reporting inconsistent results!");
				}

				// A single bitmap larger than maxSize is evicted right after it is put: the loop
				// removes it, size drops to 0, and the empty map ends the loop.
				if (size <= maxSize || map.isEmpty()) {
					if (map.isEmpty()) {
						LogUtil.log("prirenia", "map是空的");
					}
					break;
				}
				/*
				 * 集合按访问顺序迭代，第一个元素是最近最少使用的
				 */

				Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator()
						.next();
				key = toEvict.getKey();
				value = toEvict.getValue();
				// Key and value are read before removal so the size of the evicted bitmap is
				// subtracted.
				map.remove(key);
				size -= sizeOf(value);
				/*
				 * 删除的数量加一
				 */
				evictionCount++;
			}
		}
	}
}
