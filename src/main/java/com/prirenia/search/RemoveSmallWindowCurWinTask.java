package com.prirenia.search;

/**
 * Removes the small window when another screen comes to the top.
 */
class RemoveSmallWindowCurWinTask implements Runnable {

	final WindowWatchTask checkTask;
	
	RemoveSmallWindowCurWinTask(WindowWatchTask task)
	{
		this.checkTask = task;
	}
	@Override
	public void run() {
		FloatWindowManager.removeSmallWindow();
	}

}
