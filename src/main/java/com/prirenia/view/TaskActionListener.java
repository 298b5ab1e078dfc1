package com.prirenia.view;

/**
 * Callback for a click or long click on an item; neither method carries any arguments.
 */
public interface TaskActionListener {
	public void onItemClick();
	public void onItemLongClick();
}
