package com.prirenia.view;

/**
 * Callback for a pull to refresh and for a load of more rows at the bottom of the list.
 */
public interface TaskActionListener {
	public void onRefresh();
	public void onLoadMore();
}
