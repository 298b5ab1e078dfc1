/*
 * Click listener attached to the toolbar's share button; its only action is to finish the browser
 * activity.
 */
package com.prirenia.advertisement;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final AdWebViewActivity activity;

	FinishClickListener (AdWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
