/*
 * Static helpers for the points wall. One starts the wall activity. The others build a new
 * PointManager each call and have it report the wall user to the given Handler, after first adding
 * or subtracting points where asked. The singleton instance holds only the application context.
 */
package com.prirenia.startmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.prirenia.view.PointManager;
import com.prirenia.wall.point.MainActivity;

public class PointsManager {
	private Context appContext;
	private static PointsManager instance;

	private PointsManager(Context context) {
		if (context == null)
			throw new NullPointerException("Context must not be null");

		// The application context is kept so the static instance holds no Activity.
		appContext = context.getApplicationContext();
	}

	/**
	 * Lazily creates the one instance; later calls ignore their context argument.
	 */
	public synchronized static PointsManager getInstance(Context context) {
		if (instance == null)
			instance = new PointsManager(context);

		return instance;
	}

	public static void openPoints(Context context) {
		Intent wallIntent = new Intent(context, MainActivity.class);
		context.startActivity(wallIntent);
	}

	public static void queryPoints(Context context, Handler handler) {
		new PointManager(context).requestWallAppUser(context, handler);
	}

	public static void addPoints(Context context, int points, Handler handler) {
		new PointManager(context).addPoint(points);
		queryPoints(context, handler);
	}

	/**
	 * Spending is addPoint with the negated amount, e.g. 30 becomes -30; queryPoints then reports
	 * to handler.
	 */
	public static void consumptionPoints(Context context, int points, Handler handler) {
		new PointManager(context).addPoint(-points);
		queryPoints(context, handler);
	}
}
