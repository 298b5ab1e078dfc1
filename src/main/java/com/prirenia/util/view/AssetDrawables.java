/*
 * Loads an image from the app's assets folder by file name and decodes it into a Drawable,
 * returning null when opening the asset throws an IOException.
 */
package com.prirenia.util.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

//资源文件图片读取类
public class AssetDrawables {
	private static AssetManager assets;

	public static Drawable loadAssetDrawable(Context context, String filename) {
		assets = context.getAssets();
		InputStream inputStream = null;
		Drawable drawable = null;
		try {
			inputStream = assets.open(filename);
			// Passing null for the TypedValue means no density value is supplied; "src" is only
			// the source name given to the decoder.
			drawable = Drawable.createFromResourceStream(context.getResources(),
					null, inputStream, "src", null);
			inputStream.close();
			inputStream = null;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
