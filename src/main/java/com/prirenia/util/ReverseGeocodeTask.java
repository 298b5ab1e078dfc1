/*
 * Looks up the address for a MyLocation in the background through AddressLocator.reverseGeocode,
 * then posts it to the locator's handler with what 1001 on the main thread.
 */
package com.prirenia.util;

import android.os.AsyncTask;
import android.os.Message;

import com.prirenia.beans.MyLocation;

class ReverseGeocodeTask extends AsyncTask<MyLocation, Void, String> {
	final AddressLocator locator;

	ReverseGeocodeTask(AddressLocator locator) {
		this.locator = locator;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(MyLocation... params) {
		// Only params[0] is geocoded.
		return locator.reverseGeocode(params[0].getLongitude(), params[0].getLatitude());
	}

	@Override
	protected void onPostExecute(String address) {
		super.onPostExecute(address);
		Message msg = locator.handler.obtainMessage();

		// An empty address is posted the same way, so the handler gets 1001 whether or not the
		// lookup succeeded.
		msg.what = 1001;
		msg.obj = address;
		msg.sendToTarget();
		LogUtil.log("地址：" + address);
	}
}
