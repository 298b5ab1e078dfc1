package com.prirenia.util;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.prirenia.beans.MyLocation;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cell-based location: it asks the location service that WifiLocationProvider asks, with the serving
 * cell (cell id and location area code, mobile country and network codes) as cell_towers. With no
 * cell, no network or a failed lookup it gives an empty location, which geocodes to an empty address.
 */
public class CellLocationProvider implements LocationProvider {
	final Context context;

	public CellLocationProvider(Context context) {
		this.context = context;
	}

	@Override
	public MyLocation getLocation() {
		// Blocking network call, so it must not run on the UI thread.
		MyLocation location = new MyLocation();
		HttpPost post = new HttpPost("http://www.google.com/loc/json");
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cell = telephony.getCellLocation();
			String operator = telephony.getNetworkOperator();
			// The network operator is the country code (three digits) followed by the network code
			// (two or three digits). Fewer than five characters can't hold both; -1 is the unknown
			// cell id.
			if (!(cell instanceof GsmCellLocation) || ((GsmCellLocation) cell).getCid() == -1
					|| operator == null || operator.length() < 5) {
				return location;
			}
			JSONObject tower = new JSONObject();
			tower.put("cell_id", ((GsmCellLocation) cell).getCid());
			tower.put("location_area_code", ((GsmCellLocation) cell).getLac());
			// For example, "46000" gives country 460 and network 0.
			tower.put("mobile_country_code", Integer.parseInt(operator.substring(0, 3)));
			tower.put("mobile_network_code", Integer.parseInt(operator.substring(3)));
			JSONObject holder = new JSONObject();
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("address_language", "zh_CN");
			holder.put("request_address", true);
			holder.put("cell_towers", new JSONArray().put(tower));
			post.setEntity(new StringEntity(holder.toString()));

			String answer = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
			// As for Wi-Fi, the "location" value is read as a string and parsed as its own JSON object.
			JSONObject found = new JSONObject(new JSONObject(answer).getString("location"));
			location.setLatitude(found.getString("latitude"));
			location.setLongitude(found.getString("longitude"));
		} catch (Exception e) {
			// Any failure, including a non-numeric operator, leaves the location empty.
			e.printStackTrace();
		} finally {
			// Runs on every path, the early return included, so the request's connection is
			// released.
			post.abort();
		}
		return location;
	}
}
