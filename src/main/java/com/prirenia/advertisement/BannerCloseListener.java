/*
 * Closes the banner: it removes the banner's web view, hides it and stops the banner's timer.
 */
package com.prirenia.advertisement;

import android.view.View;

class BannerCloseListener implements View.OnClickListener
{
	final AdBannerView banner;

	BannerCloseListener (AdBannerView banner)
	{
		this.banner = banner;
	}

	@Override
	public void onClick(View v)
	{
		banner.removeView(banner.webView);
		banner.webView.setVisibility(View.GONE);
		banner.stopTimer();
	}
}
