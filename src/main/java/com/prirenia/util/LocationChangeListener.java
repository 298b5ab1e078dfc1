/*
 * Receives the update from AddressLocator's single-update request. Unless LocationCache already
 * holds a location, it sends the coordinates through ReverseGeocodeTask, so the locator's handler
 * gets the address. The provider status callbacks do nothing.
 */
package com.prirenia.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.prirenia.beans.MyLocation;
import com.prirenia.util.information.LocationCache;

class LocationChangeListener implements LocationListener {
	final AddressLocator locator;

	LocationChangeListener(AddressLocator locator) {
		this.locator = locator;
	}

	public void onLocationChanged(Location location) {
		// A cached location skips the lookup, so no second address message is posted.
		if (!LocationCache.isCached(locator.context)) {
			MyLocation myLocation = new MyLocation();
			myLocation.setLongitude(location.getLongitude() + "");
			myLocation.setLatitude(location.getLatitude() + "");
			new ReverseGeocodeTask(locator).execute(myLocation);
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
