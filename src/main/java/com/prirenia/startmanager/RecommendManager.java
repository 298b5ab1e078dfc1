/*
 * Lazily created singleton that holds the application context, plus a static method that starts
 * the wall MainActivity from the caller's context without needing the instance.
 */
package com.prirenia.startmanager;

import android.content.Context;
import android.content.Intent;

import com.prirenia.wall.MainActivity;

public class RecommendManager {
	private Context appContext;
	private static RecommendManager instance;

	private RecommendManager(Context context) {
		if (context == null)
			throw new NullPointerException("Context must not be null");

		appContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls create one instance; a later call's context is
	 * ignored.
	 */
	public synchronized static RecommendManager getInstance(Context context) {
		if (instance == null)
			instance = new RecommendManager(context);

		return instance;
	}

	public static void openRecommend(Context context) {
		Intent recommendIntent = new Intent(context, MainActivity.class);
		context.startActivity(recommendIntent);
	}
}
