package com.prirenia.advertisement;

import android.view.View;
import android.view.View.OnClickListener;

class AdSpotCloseListener implements OnClickListener {
	
	final AdSpotManager manager;
	
	AdSpotCloseListener(final AdSpotManager manager) {
		this.manager = manager;
	}

	/**
	 * Both close listeners unregister the same shared receiver. Nothing happens if no popup was
	 * created.
	 */
	@Override
	public void onClick(View v) {
		// 关闭窗口
		if (manager.popup != null) {
			manager.popup.dismiss();
			try {
				AdSpotManager.appContext.unregisterReceiver(AdReceiverRegistry.receiver);
			} catch (IllegalArgumentException e) {
				// receiver没有注册，再unregister会抛出这个异常，可以忽略
			}
		}
	}
}
