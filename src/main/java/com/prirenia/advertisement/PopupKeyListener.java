/*
 * Handles keys for a popup's web view. The back key navigates back through its history and
 * dismisses the popup once the history is empty.
 */
package com.prirenia.advertisement;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

class PopupKeyListener implements View.OnKeyListener
{
	final AdClickBridge bridge;
	final WebView webView;
	final PopupWindow popup;

	PopupKeyListener (AdClickBridge bridge, WebView webView, PopupWindow popup)
	{
		this.bridge = bridge;
		this.webView = webView;
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Every event that is not a key-down is reported as handled, so key-up events never reach
		// other handlers.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())
				webView.goBack();
			else
			{
				if (popup != null)
					popup.dismiss();
			}

			return true;
		}

		// Key-down events other than back are left unhandled for the view to process.
		return false;
	}
}
