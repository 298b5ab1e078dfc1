/*
 * Toolbar listener that moves the browser activity's web view one page back in its history.
 */
package com.prirenia.advertisement;

import android.view.View;

class GoBackClickListener implements View.OnClickListener
{
	final AdWebViewActivity activity;

	GoBackClickListener (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.webView.goBack();
	}
}
