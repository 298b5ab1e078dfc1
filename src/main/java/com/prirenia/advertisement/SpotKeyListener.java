/*
 * Handles back-key presses for the spot ad's web view. It navigates back through history first,
 * then dismisses and forgets the manager's popup.
 */
package com.prirenia.advertisement;

import android.view.KeyEvent;
import android.view.View;

class SpotKeyListener implements View.OnKeyListener
{
	final AdSpotManager manager;

	SpotKeyListener (AdSpotManager manager)
	{
		this.manager = manager;
	}

	/**
	 * 处理按键回退的逻辑问题。
	 * 
	 * @param v WebView控件对象
	 * @param keyCode 按键代码
	 * @param event 键盘事件对象
	 * @return 忽略按键，返回false，处理按键，返回true
	 */
	@Override
	public boolean onKey (View v, int keyCode, KeyEvent event)
	{
		// Every event that is not a key-down is reported as handled, so key-up events never reach
		// other handlers.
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
