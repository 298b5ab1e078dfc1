/*
 * Attaches a listener to an AdBannerView that only writes log lines when an ad switches, arrives
 * or fails.
 */
package com.prirenia.startmanager;

import android.util.Log;

import com.prirenia.advertisement.AdBannerView;
import com.prirenia.view.AdViewListener;

public class AdBannerListener{

	/**
	 * Declared void, so this is an ordinary method, not a constructor, and callers must invoke it
	 * explicitly.
	 */
	public void AdBannerListener(AdBannerView ad){
		
		ad.setAdListener(new AdViewListener() {
			
			@Override
			public void onSwitchAd(AdBannerView ad) {
				Log.i("AdSdkDemo","广告条切换");
			}
			
			@Override
			public void onReceivedAdFinished(AdBannerView ad) {
				Log.i("AdSdkDemo","请求广告成功");
			}
			
			@Override
			public void onFailedReceivedAd(AdBannerView adBannerView) {
				
				Log.i("AdSdkDemo","广告条切换");
				
			}
		});
		
		
	}
	
		
}
