/*
 * Holds one LruBitmapCache for the whole process. The first call creates it with its maxSize, and
 * later calls get the same instance, their maxSize ignored. The volatile field and the re-check
 * inside the synchronized createCache ensure concurrent first calls build only one cache.
 */
package com.prirenia.util.cache;

/**
 * 单例模式，定义一个LruBitmapCache类的单列
 *
 */
public class SharedCache {
	private static volatile LruBitmapCache instance;

	/**
	 * 创建定义一个LruBitmapCache 取得实例对象
	 * 
	 * @param maxSize
	 * @return
	 */
	public static LruBitmapCache getCache(int maxSize) {
		if (instance == null) {
			instance = createCache(maxSize);
		}
		return instance;
	}

	/**
	 * 使用同步来创建一个cache
	 * 
	 * @param maxSize
	 * @return
	 */
	private static synchronized LruBitmapCache createCache(int maxSize) {
		if (instance == null) {
			instance = new LruBitmapCache(maxSize);
		}
		return instance;
	}
}
