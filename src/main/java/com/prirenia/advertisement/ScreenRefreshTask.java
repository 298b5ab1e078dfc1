/*
 * Sends message 0 to the screen manager's handler, which starts an address lookup, then registers
 * the download-complete receiver again.
 */
package com.prirenia.advertisement;

class ScreenRefreshTask implements Runnable
{
	final AdScreenManager manager;

	ScreenRefreshTask (AdScreenManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		manager.handler.sendEmptyMessage(0);
		AdReceiverRegistry.registerReceiver(AdScreenManager.appContext);
	}
}
