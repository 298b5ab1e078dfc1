/*
 * Sends message 0 to the spot manager's handler, which starts an address lookup, then registers
 * the download-complete receiver again.
 */
package com.prirenia.advertisement;

class SpotRefreshTask implements Runnable
{
	final AdSpotManager manager;

	SpotRefreshTask (AdSpotManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		manager.handler.sendEmptyMessage(0);
		AdReceiverRegistry.registerReceiver(AdSpotManager.appContext);
	}
}
