package com.prirenia.wall;

import com.prirenia.view.TaskActionListener;

/**
 * Maps the list's callbacks: onRefresh reloads from page 1, and onLoadMore loads the next page.
 */
class PullRefreshListener implements TaskActionListener {

	final MainActivity mainActivity;

	PullRefreshListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onRefresh() {
		new ReloadDelayTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		new LoadMoreTask(this).execute();
	}
}
