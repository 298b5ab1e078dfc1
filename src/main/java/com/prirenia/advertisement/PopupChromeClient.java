/*
 * Chrome client for popup web views that overrides nothing and only keeps the bridge.
 */
package com.prirenia.advertisement;

import android.webkit.WebChromeClient;

class PopupChromeClient extends WebChromeClient
{
	final AdClickBridge bridge;

	PopupChromeClient (AdClickBridge bridge)
	{
		this.bridge = bridge;
	}
}
