package com.prirenia.wall;

import com.prirenia.view.TaskActionListener;

/**
 * Maps the list's callbacks: onItemClick reloads from page 1, and onItemLongClick loads the next
 * page.
 */
class PullRefreshListener implements TaskActionListener {

	final MainActivity mainActivity;

	PullRefreshListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick() {
		new ReloadDelayTask(this).execute();
	}

	@Override
	public void onItemLongClick() {
		new LoadMoreTask(this).execute();
	}
}
