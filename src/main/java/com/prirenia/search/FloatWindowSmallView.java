package com.prirenia.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DisplayInfo;

/**
 * The small floating search button: it follows the finger (DragTouchListener) and a tap opens
 * the search screen (SmallViewClickListener).
 */
class FloatWindowSmallView extends ImageView {

	/**
	 * Static and set by each new view, so all views share the latest size: a square of 48 dp in
	 * pixels.
	 */
	static int WIDTH;

	static int HEIGHT;

	/**
	 * Null until setParams is called.
	 */
	WindowManager.LayoutParams layoutParams;

	final WindowManager windowManager;

	FloatWindowSmallView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WIDTH = DensityUtil.dip2px(context, 48);
		HEIGHT = WIDTH;
		setBackgroundColor(Color.WHITE);
		setImageDrawable(AssetDrawables.loadAssetDrawable(context, "search_result.png"));
		setOnTouchListener(new DragTouchListener(this));
		setOnClickListener(new SmallViewClickListener(this));
	}

	void setParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}

	int getStatusBarHeight() {
		return new DisplayInfo(getContext()).getStatusBarHeight();
	}

	/** Opens the search screen; the view's context is the application, hence a new task. */
	void expand() {
		Intent intent = new Intent(getContext(), SearchResult.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
