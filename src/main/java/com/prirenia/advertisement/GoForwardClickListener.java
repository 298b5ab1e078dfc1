/*
 * Toolbar listener that moves the browser activity's web view one page forward in its history.
 */
package com.prirenia.advertisement;

import android.view.View;

class GoForwardClickListener implements View.OnClickListener
{
	final AdWebViewActivity activity;

	GoForwardClickListener (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.webView.goForward();
	}
}
