/*
 * Handles MainActivity's messages on the main thread: 1001 carries a location string used to
 * rebuild request data and call requestAds, and 1003 carries an AdCreativeList page. Other codes
 * are ignored, and returning false lets the Handler's own handleMessage run too.
 */
package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.AdCreativeList;
import com.prirenia.util.information.DeviceInfo;

class MainHandlerCallback implements Handler.Callback {

	final MainActivity mainActivity;

	MainHandlerCallback(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1001:
			// Only a reply to a pending lookup is used; location messages arriving when none is
			// pending are dropped.
			if (!mainActivity.awaitingLocation) {
				return false;
			}
			mainActivity.phoneInfo = DeviceInfo.buildRequestData(mainActivity,
					(String) message.obj, 5, 1);
			mainActivity.requestAds();
			break;
		case 1003:
			mainActivity.adCreativeList = (AdCreativeList) message.obj;
			if (mainActivity.adCreativeList != null) {
				if(mainActivity.adCreativeList.getAdCreativeList() != null && 
						!mainActivity.adCreativeList.getAdCreativeList().isEmpty()){
					mainActivity.showAdList();
				}else {
					mainActivity.showListState(false);
				}
			} else {
				mainActivity.showListState(false);
			}
			// Runs after the checks above, so arg1 has the last word: a 1006 result with an empty
			// list first shows the retry row, then showListState(true) hides it again.
			if (message.arg1 == 1006) {
				mainActivity.showListState(true);
			} else {
				mainActivity.showListState(false);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
