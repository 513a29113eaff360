/*
 * Process-wide bitmap memory cache. getInstance lazily creates the single instance, and put and
 * get go to an LruCache whose budget is counted in bytes.
 */
package com.weldator.customer_thyroid.chat.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片缩略图的内存缓存
 */
public class ImageCache {
	private static ImageCache imageCache;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// 用八分之一的可用内存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Row bytes times height is the bitmap's byte size, which matches the byte-based
				// limit above.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	/**
	 * 解码失败的图片为null，不缓存
	 */
	public Bitmap put(String key, Bitmap value) {
		if (value == null) {
			return null;
		}
		return cache.put(key, value);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
