/*
 * Wraps Bitmap.getByteCount, an API 12 call, in a class marked for that level, so
 * LruBitmapCache.sizeOf reaches it only after its own version check.
 */
package com.prirenia.util.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
class BitmapSizeHelper {
	static int byteCountOf(Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
