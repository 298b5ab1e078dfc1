/*
 * Drives the screen ad through messages on the manager's handler. Code 0 starts an address lookup.
 * Code 1001 builds request data, requests an ad and registers the download receiver. Code 1002
 * shows a fetched result only while a show is pending. Code 1 closes the ad. All state is kept in
 * the manager's fields.
 */
package com.prirenia.advertisement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.prirenia.beans.AdInfo;
import com.prirenia.util.AddressLocator;
import com.prirenia.util.LogUtil;
import com.prirenia.util.information.DeviceInfo;

class ScreenMessageHandler implements Handler.Callback
{
	final AdScreenManager manager;

	ScreenMessageHandler (AdScreenManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == 1001)
		{
			// Request data must be rebuilt before requestAd, which reads it from the manager.
			manager.requestData = DeviceInfo.buildRequestData(AdScreenManager.appContext, "", 3, 1);
			manager.requestAd();

			AdReceiverRegistry.registerReceiver(AdScreenManager.appContext);
		}
		else if (msg.what == 1002)
		{
			// Results arriving when no show is pending are dropped, as are results with no ad
			// object.
			if (!manager.showPending)
				return false;

			AdInfo adInfo = (AdInfo) msg.obj;

			if (adInfo == null)
				return false;

			// If manager.webView is still null after this call, showPending stays set, so a later
			// result can still be shown.
			manager.loadWebView(manager.screenWidth, manager.screenHeight, adInfo.getDId());
			if (manager.webView != null)
			{
				// 如果是正确返回结果
				if (msg.arg1 == 60)
				{
					manager.rootLayout.setVisibility(View.VISIBLE);
					// Close controls are visible only in full-screen mode and removed from layout
					// otherwise.
					if (manager.fullScreen)
					{
						manager.closeLayout.setVisibility(View.VISIBLE);
						manager.closeButton.setVisibility(View.VISIBLE);
					}
					else
					{
						manager.closeLayout.setVisibility(View.GONE);
						manager.closeButton.setVisibility(View.GONE);
					}

					// 存一份到本地
					SharedPreferences preferences = AdScreenManager.appContext.getSharedPreferences("WebView", Context.MODE_PRIVATE);
					// Stores the ad's HTML under "cache" and its id under "Did" in the private
					// "WebView" preferences file. apply writes them in the background.
					preferences.edit().putString("cache", adInfo.getContent()).apply();
					preferences.edit().putString("Did", adInfo.getDId()).apply();

					manager.webView.loadData(adInfo.getContent(), "text/html", "utf-8");
					ImageView view = new ImageView (manager.webView.getContext());
					view.setImageBitmap(AdScreenManager.loadCachedBitmap());
					LogUtil.log("获取图片" + view);
				}
				else
					manager.webView.loadData("error page", "text/html", "utf-8");

				// Cleared on both success and error, so only one result is shown per pending
				// request.
				manager.showPending = false;
			}
		}
		else if (msg.what == 1)
		{
			// Message 1 closes the screen ad through the manager.
			manager.close();
		}
		else if (msg.what == 0)
		{
			new AddressLocator (AdScreenManager.appContext, manager.handler).locate();
		}

		return false;
	}
}
