/*
 * Timer tick that sends message 0 to the title view's handler, which advances the hot-word
 * rotation, and asks for a redraw with postInvalidate, which may be called off the UI thread.
 */
package com.prirenia.search;

import java.util.TimerTask;

class TitleRefreshTask extends TimerTask {

	final SearchTitleView titleView;
	
	TitleRefreshTask(SearchTitleView titleView)
	{
		super();
		this.titleView = titleView;
	}
	
	@Override
	public void run() {
		titleView.handler.sendEmptyMessage(0);
		titleView.postInvalidate();
	}

}
