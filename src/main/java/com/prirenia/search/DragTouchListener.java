/*
 * Drags the floating small view so that its centre follows the finger, using raw screen
 * coordinates.
 */
package com.prirenia.search;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

	final FloatWindowSmallView smallView;
	
	DragTouchListener(FloatWindowSmallView smallView)
	{
		this.smallView = smallView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		smallView.layoutParams.x = (int) event.getRawX() - smallView.getWidth() / 2;
		// Raw Y is measured from the screen top, so the status bar height is taken off too; e.g.
		// raw Y 500, view height 100, bar 50 gives y = 500 - 50 - 50 = 400.
		smallView.layoutParams.y = (int) event.getRawY() - smallView.getHeight() / 2 - smallView.getStatusBarHeight();
		smallView.windowManager.updateViewLayout(smallView, smallView.layoutParams);
		// Returning false leaves the event unconsumed, so the view's own touch handling, and with
		// it its click listener, still runs.
		return false;
	}

}
