/*
 * Callbacks a banner view uses to report ad switches and load results.
 */
package com.prirenia.view;

import com.prirenia.advertisement.AdBannerView;

public interface AdViewListener {
	public void onSwitchAd(AdBannerView banner);
	public void onReceivedAdFinished(AdBannerView banner);
	public void onFailedReceivedAd(AdBannerView banner);
}
