/*
 * Finds a coarse address for the device and posts it to the given Handler as a message with what
 * 1001, using an empty string when none is found. locate picks the source. With no network it
 * reports empty at once. With no enabled location provider it runs a Wi-Fi or cell lookup in a
 * LocationProviderTask. Otherwise it uses the last known fix, or asks for one update and reports
 * empty for now. Each coordinate path ends in ReverseGeocodeTask, which calls reverseGeocode in
 * the background and posts the result.
 */
package com.prirenia.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.MyLocation;
import com.prirenia.util.network.NetworkChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressLocator {
	Context context;
	Handler handler;
	/**
	 * Created once per locator and handed to requestSingleUpdate; it calls back into this object's
	 * context and handler.
	 */
	private LocationListener locationListener = new LocationChangeListener(this);

	public AddressLocator(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void locate() {
		if (!NetworkChecker.isNetworkAvailable(context)) {
			notifyAddressUnavailable();
			return;
		}

		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Asks for a coarse, low-power provider that needs no altitude or bearing. getBestProvider
		// with true returns only an enabled provider, or null.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String providerName = manager.getBestProvider(criteria, true);

		if (providerName == null) {
			// With no enabled provider, the fix comes from Wi-Fi or cell data in a background
			// task, and the task chain posts the address later.
			if (NetworkChecker.isWifi(context))
				new LocationProviderTask(this).execute(new WifiLocationProvider(context));
			else
				new LocationProviderTask(this).execute(new CellLocationProvider(context));
		} else {
			// Only the fine-location permission is checked; without it the caller gets an empty
			// address.
			if (!hasLocationPermission()) {
				notifyAddressUnavailable();
				return;
			}

			// A cached fix may be old; its coordinates are turned into strings for the geocode
			// task.
			Location location = manager.getLastKnownLocation(providerName);
			if (location != null) {
				MyLocation myLocation = new MyLocation();
				myLocation.setLongitude(location.getLongitude() + "");
				myLocation.setLatitude(location.getLatitude() + "");
				new ReverseGeocodeTask(this).execute(myLocation);
			} else {
				// Asks for one location update, after which the listener is dropped; the caller is
				// told "empty" now, and the listener may send a real address later.
				manager.requestSingleUpdate(providerName, locationListener, null);
				notifyAddressUnavailable();
			}
		}
	}

	/**
	 * Posts what 1001 with an empty address, the same code ReverseGeocodeTask uses for a found
	 * one.
	 */
	private void notifyAddressUnavailable() {
		Message msg = handler.obtainMessage();
		msg.what = 1001;
		msg.obj = "";
		msg.sendToTarget();
		LogUtil.log("地址：空");
	}

	/**
	 * Blocking HTTP call, so it must run off the main thread. It returns the parsed address, or an
	 * empty string on any exception, a non-OK status or an empty province.
	 */
	public String reverseGeocode(String longitude, String latitude) {
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		String address = "";

		try {
			URL url = new URL("http://api.map.baidu.com/geocoder?output=json&location=" + longitude + "," + latitude
					+ "&key=YOUR_BAIDU_MAP_KEY");
			connection = (HttpURLConnection) url.openConnection();
			// Only connecting is limited, to 3000 ms; no read timeout is set.
			connection.setConnectTimeout(3000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.connect();

			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder response = new StringBuilder();
			int ch;
			// Reads one char at a time; the InputStreamReader decodes with the platform default
			// charset.
			while ((ch = reader.read()) != -1) {
				response.append((char) ch);
			}

			address = parseAddress(response);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();

			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return address;
	}

	/**
	 * Expects status plus result.addressComponent with province, city and district; a missing key
	 * throws JSONException to the caller.
	 */
	private String parseAddress(StringBuilder response) throws JSONException {
		JSONObject result = new JSONObject(response.toString());

		String status = result.getString("status");

		if (!status.equals("OK"))
			return "";

		JSONObject addressComponent = result.getJSONObject("result").getJSONObject("addressComponent");
		StringBuilder address = new StringBuilder();

		String province = addressComponent.getString("province");
		String city = addressComponent.getString("city");
		String district = addressComponent.getString("district");

		// An empty province means no address, even when city or district are set.
		if (province.length() == 0)
			return "";

		// Joins the parts with dashes after a fixed country prefix, e.g. province P, city C and
		// district D give 中国-P-C-D.
		address.append("中国-");
		address.append(province + "-");
		address.append(city + "-");
		address.append(district);
		LogUtil.log("地址：" + address.toString());
		return address.toString();
	}

	private boolean hasLocationPermission() {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
