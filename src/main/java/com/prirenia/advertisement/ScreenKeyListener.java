/*
 * Handles back-key presses for the screen ad's web view. It navigates back through history first,
 * then dismisses the manager's popup.
 */
package com.prirenia.advertisement;

import android.view.KeyEvent;
import android.view.View;

class ScreenKeyListener implements View.OnKeyListener
{
	final AdScreenManager manager;

	ScreenKeyListener (AdScreenManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean onKey (View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (manager.webView.canGoBack())
				manager.webView.goBack();
			else
			{
				if (manager.popup != null)
				{
					manager.popup.dismiss();
					// Clearing the field means a further back press finds no popup and does
					// nothing more.
					manager.popup = null;
				}
			}

			return true;
		}

		return false;
	}
}
