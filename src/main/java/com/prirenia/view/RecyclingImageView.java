/*
 * An ImageView that draws its content clipped to a rounded rectangle with smoothed edges.
 */
package com.prirenia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each draw sets anti-alias and bitmap filtering on the canvas, clips to the view's full
	 * bounds with 8-pixel corner radii, and then lets ImageView draw. Because the clip comes
	 * first, the image's corners are cut off.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// imageview clip attr
		PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(paintFlagsDrawFilter);

		canvas.drawColor(Color.TRANSPARENT);
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		
		// The 8, 8 radii are in pixels, so the rounding does not scale with screen density.
		path.addRoundRect(new RectF(0, 0, w, h), 8, 8, Path.Direction.CW);
		canvas.clipPath(path);

		try {
			// Any exception thrown while ImageView draws is printed and ignored, so the frame is
			// left without the image instead of crashing.
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
