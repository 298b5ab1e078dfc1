/*
 * Timer task that marks a banner refresh as due and sends message 0 to start an address lookup.
 * The flag lets a later 1001 request through.
 */
package com.prirenia.advertisement;

import java.util.TimerTask;

class BannerRefreshTask extends TimerTask
{
	final AdBannerView banner;

	BannerRefreshTask (AdBannerView banner)
	{
		this.banner = banner;
	}

	@Override
	public void run()
	{
		banner.refreshDue = true;
		banner.handler.sendEmptyMessage(0);
	}
}
