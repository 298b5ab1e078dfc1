/*
 * Runs a LocationProvider in the background, then hands its location to a new ReverseGeocodeTask
 * on the main thread.
 */
package com.prirenia.util;

import android.os.AsyncTask;

import com.prirenia.beans.MyLocation;

class LocationProviderTask extends AsyncTask<LocationProvider, Void, MyLocation> {
	final AddressLocator locator;

	LocationProviderTask(AddressLocator locator) {
		this.locator = locator;
	}

	@Override
	protected MyLocation doInBackground(LocationProvider... params) {
		// Only params[0] is used; further providers are ignored.
		return params[0].getLocation();
	}

	@Override
	protected void onPostExecute(MyLocation result) {
		new ReverseGeocodeTask(locator).execute(result);
	}
}
