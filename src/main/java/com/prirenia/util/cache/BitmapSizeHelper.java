package com.prirenia.util.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

/**
 * Kept in its own class so the API 12 call is only resolved on devices that call it.
 */
@TargetApi(12)
class BitmapSizeHelper {
	static int byteCountOf(Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
