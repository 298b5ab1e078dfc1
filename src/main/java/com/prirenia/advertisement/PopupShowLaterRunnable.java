package com.prirenia.advertisement;

import android.view.Gravity;

class PopupShowLaterRunnable implements Runnable {
	
	final AdScreenManager manager;

	PopupShowLaterRunnable(final AdScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// The popup is shown over the root layout first, then the auto-close timer starts. Without
		// a popup this does nothing.
		if (manager.popup != null) {
			manager.popup.showAtLocation(manager.rootLayout, Gravity.NO_GRAVITY, -1, -1);
			manager.startAutoCloseThread();
		}
	}
}
