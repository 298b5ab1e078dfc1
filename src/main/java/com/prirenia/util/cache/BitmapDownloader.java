/*
 * Fetches images over HTTP and decodes them with BitmapFactory. downloadAndCache first writes the
 * bytes to a file under a "prirenia" folder at the root of external storage, then decodes that
 * file; without mounted storage it falls back to downloadBitmap. The file name comes from
 * fileNameFromUrl, and ImageLoader's disk lookup builds the same path with it, so the two must
 * change together. Download failures give null.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.prirenia.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloader {

	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			URL targetUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) targetUrl
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			inputStream = connection.getInputStream();
			// decodeStream gives null for data that isn't an image, so a null result means either
			// an I/O failure or undecodable content.
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 下载并缓存
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap downloadAndCache(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		String fileName = null;
		File file = null;
		BufferedOutputStream bos = null;
		try {
			URL targetUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) targetUrl
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			inputStream = connection.getInputStream();
			// 根据URL得到文件名
			fileName = fileNameFromUrl(url);
			// 作判断，若外部存储器(sd卡)已经加载
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = null;
				dir = Environment.getExternalStorageDirectory();
				String cachePath = dir.getCanonicalPath() + "/prirenia";
				File cacheDir = new File(cachePath);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				file = new File(cacheDir, fileName);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// ↓ 把输入流的数据写入文件，再从文件解码成Bitmap
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				bos.close();
				// Decoding the written file instead of the stream means the bitmap shown is
				// exactly what the cache holds.
				bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
			} else {
				// This path opens a second connection through downloadBitmap; the stream opened
				// above is only closed.
				bitmap = downloadBitmap(url);
			}
			inputStream.close();

		} catch (IOException e) {
			bitmap = null;
			// A download cut short must not stay behind as a cached image.
			try {
				if (bos != null)
					bos.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException closeFailed) {
			}
			if (file != null)
				file.delete();
		}
		return bitmap;
	}

	/**
	 * 通过URL获取文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String fileNameFromUrl(String url) {
		// The whole URL, query string included, encoded so that it holds no '/': each URL has its
		// own name.
		return Uri.encode(url);
	}

	/**
	 * 判断SD卡是否已挂载
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			LogUtil.log("没有SD卡");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断当前手机的SDk版本，系统版本是否为SDK 9(Android 2.3, Gingerbread)或更高
	 */
	public static boolean isGingerbreadOrLater() {
		// Gingerbread is API level 9.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

}
