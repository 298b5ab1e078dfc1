/*
 * Asks a web location service for the device's coordinates by posting the current Wi-Fi scan as
 * JSON. The constructor fetches the WifiManager from the context. getLocation sends each scanned
 * access point's BSSID, SSID and signal level in a "wifi_towers" array, reads the whole reply into
 * one string, and takes latitude and longitude from its "location" object. Any exception is
 * printed and caught, and a MyLocation is returned regardless, without coordinates if the failure
 * came before they were set.
 */
package com.prirenia.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.prirenia.beans.MyLocation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 通过联网获取地址并解析
 * 
 */
public class WifiLocationProvider implements LocationProvider {
	private Context context;

	private WifiManager wifiManager;

	public WifiLocationProvider(Context context) {
		this.context = context;
		wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}

	@Override
	public MyLocation getLocation() {
		HttpClient client = new DefaultHttpClient(); // http客户端
		HttpPost post = new HttpPost("http://www.google.com/loc/json");
		InputStream inputStream = null;
		HttpEntity httpEntity = null;
		String latitude = "";
		String longitude = "";
		// 以JSON格式向Google地图服务器传输当前扫描到的wifi信息
		MyLocation location = new MyLocation();
		try {
			JSONObject holder = new JSONObject();
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("address_language", "zh_CN");
			holder.put("request_address", true);
			JSONArray towers = new JSONArray();

			// An empty scan still sends the request, with an empty "wifi_towers" array.
			List<ScanResult> wifiList = getScanResults();
			for (int i = 0; i < wifiList.size(); i++) {
				JSONObject tower = new JSONObject();
				tower.put("mac_address", wifiList.get(i).BSSID);
				tower.put("ssid", wifiList.get(i).SSID);
				tower.put("signal_strength", wifiList.get(i).level);
				towers.put(tower);
			}
			holder.put("wifi_towers", towers);
			StringEntity se = new StringEntity(holder.toString(), "UTF-8");
			post.setEntity(se);

			HttpResponse response = client.execute(post); // 接收返回数据
			httpEntity = response.getEntity(); // 对返回数据进行处理
			inputStream = httpEntity.getContent();
			// ↓ 识别，读取输入流的数据（经纬度信息以json格式返回）
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));

			StringBuffer stringBuffer = new StringBuffer();
			String line = null;
			// readLine drops the line breaks, so the lines are joined directly; for JSON text this
			// changes nothing.
			while ((line = reader.readLine()) != null) {
				stringBuffer.append(line);
			}

			// ↓ 解析json格式的字符串
			JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			// getString on a nested object yields its JSON text, which is parsed again here.
			JSONObject found = new JSONObject(jsonObject
					.getString("location"));
			// The coordinates stay strings; a numeric value in the reply is turned into its text
			// form by getString.
			latitude = found.getString("latitude");
			longitude = found.getString("longitude");
			location.setLongitude(longitude);
			location.setLatitude(latitude);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// abort releases the connection whether the request finished, failed or never got
			// sent.
			post.abort();
			httpEntity = null;
		}
		return location;
	}
}
