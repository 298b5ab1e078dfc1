/*
 * Runnable posted on the watch service's handler; it re-adds the floating search window only when
 * none is showing.
 */
package com.prirenia.search;

class CreateSmallWindowCurWinTask implements Runnable {

	final WindowWatchTask checkTask;
	
	CreateSmallWindowCurWinTask(WindowWatchTask task)
	{
		this.checkTask = task;
	}
	@Override
	public void run() {
		FloatWindowManager.createSmallWindow();
	}

}
