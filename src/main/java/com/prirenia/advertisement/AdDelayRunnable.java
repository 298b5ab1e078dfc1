package com.prirenia.advertisement;

import android.os.SystemClock;

class AdDelayRunnable implements Runnable {

	final AdScreenManager manager;
	
	AdDelayRunnable(final AdScreenManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Sleeps 5 s on the calling thread, so keep it off the UI thread; then posts message 1 to the
	 * manager's handler.
	 */
	@Override
	public void run() {
		SystemClock.sleep(5000);
		manager.handler.sendEmptyMessage(1);
	}
}
