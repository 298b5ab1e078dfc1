package com.prirenia.search;

/**
 * Removes the small window when a search screen comes up.
 */
class RemoveSmallWindowAppAltTask implements Runnable {

	final WindowWatchTask checkTask;
	
	RemoveSmallWindowAppAltTask(WindowWatchTask task)
	{
		this.checkTask = task;
	}
	@Override
	public void run() {
		FloatWindowManager.removeSmallWindow();
	}

}
