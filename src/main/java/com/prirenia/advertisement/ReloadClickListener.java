/*
 * Toolbar listener that reloads the current page in the browser activity's web view.
 */
package com.prirenia.advertisement;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	final AdWebViewActivity activity;

	ReloadClickListener (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.webView.reload();
	}
}
