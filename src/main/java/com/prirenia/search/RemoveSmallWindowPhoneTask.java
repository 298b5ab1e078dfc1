package com.prirenia.search;

/**
 * Removes the small window when a search screen appears.
 */
class RemoveSmallWindowPhoneTask implements Runnable {

	final WindowWatchTask checkTask;
	
	RemoveSmallWindowPhoneTask(WindowWatchTask task)
	{
		this.checkTask = task;
	}

	@Override
	public void run() {
		FloatWindowManager.removeSmallWindow();
	}

}
