/*
 * Click listener for the title bar's back button that finishes the browser activity.
 */
package com.prirenia.advertisement;

import android.view.View;

class CloseActivityListener implements View.OnClickListener
{
	final AdWebViewActivity activity;

	CloseActivityListener (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick (View v)
	{
		activity.finish();
	}
}
