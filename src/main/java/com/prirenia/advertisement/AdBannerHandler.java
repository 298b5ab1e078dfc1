/*
 * Runs on the banner's handler thread and reacts to three message codes. Code 0 starts an address
 * lookup and registers the download-complete receiver. Code 1001 requests a new ad when a refresh
 * is due or a lookup is awaited. Code 1002 applies a fetched ad result. The banner's timer and
 * request callback reach this code only through messages, and all state is kept in the banner's
 * own fields.
 */
package com.prirenia.advertisement;

import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.AdInfo;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.LogUtil;

class AdBannerHandler implements Handler.Callback
{
	final AdBannerView banner;

	AdBannerHandler (AdBannerView banner)
	{
		this.banner = banner;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == 1001)
		{
			// Also taken when requestAd has started a lookup because no request data could be built yet
			if (!banner.refreshDue && !banner.awaitingAddress)
				return false;

			// Clearing the flag before the request means a repeated 1001 returns early, unless a
			// lookup is still awaited.
			banner.refreshDue = false;
			banner.requestAd();
		}
		else if (msg.what == 1002)
		{
			banner.adInfo = (AdInfo) msg.obj;
			if (banner.adInfo != null)
			{
				// The request callback sets arg1 to 60 when no error came back. Any other value is
				// reported to the listener as a failure, but only when an ad object is present.
				if (msg.arg1 == 60)
				{
					// The server value is in seconds and is stored here in milliseconds, so 30
					// becomes 30000.
					if (banner.refreshInterval != banner.adInfo.getRe() * 1000)
						banner.refreshInterval = banner.adInfo.getRe() * 1000;

					banner.showAd(banner.context, banner.adInfo.getContent(), banner.adInfo.getDId());
					if (banner.adListener != null)
						banner.adListener.onReceivedAdFinished(banner);
					banner.switchCount = banner.adInfo.getRe() * 1000;
					if (banner.switchCount > 0 && banner.adListener != null)
						banner.adListener.onSwitchAd(banner);
					banner.switchCount++;
				}
				else if (banner.adListener != null)
					banner.adListener.onFailedReceivedAd(banner);
			}
		}
		else if (msg.what == 0)
		{
			new AddressLocator (banner.context, banner.handler).locate();

			AdReceiverRegistry.registerReceiver(banner.context);
			LogUtil.log("AdView-------->", "msg.what == 0");
		}

		// Returning false also lets the Handler's own handleMessage run.
		return false;
	}
}
