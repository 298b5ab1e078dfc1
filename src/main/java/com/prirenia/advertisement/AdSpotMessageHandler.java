package com.prirenia.advertisement;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prirenia.beans.AdInfo;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.information.DeviceInfo;

class AdSpotMessageHandler implements Handler.Callback {
	
	final AdSpotManager manager;
	
	AdSpotMessageHandler(final AdSpotManager manager) {
		this.manager = manager;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean handleMessage(Message msg) {
		// 1001 builds the request data and asks for an ad, then registers the shared receiver.
		if (msg.what == 1001) {// 设备信息
			manager.requestData = DeviceInfo.buildRequestData(AdSpotManager.appContext, "", manager.adType, 1);
			manager.requestAd();
			AdReceiverRegistry.registerReceiver(AdSpotManager.appContext);
		} else if (msg.what == 1002) {
			// Results that arrive while no show is pending are dropped.
			if (manager.showPending == false) {
				return false;
			}
			AdInfo adInfo = (AdInfo) msg.obj;
			if (adInfo != null) {
				manager.loadWebView(adInfo.getCWidth(), adInfo.getCHeight(), adInfo.getDId());
				if (manager.webView != null) {
					// Only arg1 60 (no error) shows the ad; any other value loads the error text.
					if(msg.arg1 == 60) {
						manager.rootLayout.setVisibility(View.VISIBLE);
						if (manager.fullScreen == true) {
							manager.closeLayout.setVisibility(View.VISIBLE);
							manager.closeButton.setVisibility(View.VISIBLE);
						} else {
							manager.closeLayout.setVisibility(View.GONE);
							manager.closeButton.setVisibility(View.GONE);
						}
						manager.webView.loadData(adInfo.getContent(), "text/html", "utf-8");
					} else {
						manager.webView.loadData("error page", "text/html", "utf-8");
					}
					// Cleared only once a web view exists, so a null AdInfo or a null web view
					// lets a later 1002 still show.
					manager.showPending = false;
				}
			}
		} else if (msg.what == 0) {// 获取地址
			new AddressLocator(AdSpotManager.appContext, manager.handler).locate();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
}
