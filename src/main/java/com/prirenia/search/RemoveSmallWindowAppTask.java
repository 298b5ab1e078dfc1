package com.prirenia.search;

/**
 * Removes the small window when the app scope is left.
 */
class RemoveSmallWindowAppTask implements Runnable {

	final WindowWatchTask checkTask;
	
	RemoveSmallWindowAppTask(WindowWatchTask task)
	{
		this.checkTask = task;
	}
	@Override
	public void run() {
		FloatWindowManager.removeSmallWindow();
	}

}
