package com.prirenia.advertisement;

import android.webkit.WebChromeClient;

class PopupChromeClient extends WebChromeClient
{
	final AdClickBridge owner;

	PopupChromeClient (AdClickBridge owner)
	{
		this.owner = owner;
	}
}
