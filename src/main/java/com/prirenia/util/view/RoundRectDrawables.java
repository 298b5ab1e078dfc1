/*
 * Builds a solid-color GradientDrawable with rounded corners of the given radius.
 */
package com.prirenia.util.view;

import android.graphics.drawable.GradientDrawable;

public class RoundRectDrawables {
	public static GradientDrawable createRoundRect(int bgColor, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(bgColor);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}
