/*
 * Click handler for the floating small view that opens the expanded state through
 * FloatWindowSmallView.expand.
 */
package com.prirenia.search;

import android.view.View;

class SmallViewClickListener implements View.OnClickListener {

	final FloatWindowSmallView smallView;
	
	SmallViewClickListener(FloatWindowSmallView smallView)
	{
		this.smallView = smallView;
	}
	
	@Override
	public void onClick(View v) {
		smallView.expand();
	}

}
