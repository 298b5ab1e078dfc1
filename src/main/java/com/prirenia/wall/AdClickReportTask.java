/*
 * Sends one ad-click report for the detail screen as a JSON POST off the main thread. Each run
 * bumps the activity's attempt counter, and any non-200 reply or exception posts message 1005 to
 * the detail handler, which starts a new run while the counter is at most 5.
 */
package com.prirenia.wall;

import android.os.AsyncTask;

/**
 * Posts the ad click as JSON {"DId": clickReportDId} on a background thread.
 */
class AdClickReportTask extends AsyncTask<Void, Void, Void> {

	final DetailActivity detailActivity;

	AdClickReportTask(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		java.net.HttpURLConnection conn = null;
		java.io.DataOutputStream out = null;
		try {
			// Counted before any network work, so attempts that fail early, even on the URL, still
			// count toward the handler's cap.
			detailActivity.clickReportAttempts++;
			// The ts query parameter carries the current time in milliseconds, so each attempt
			// uses a distinct URL.
			java.net.URL url = new java.net.URL(
					new com.prirenia.api.ApiUrls(false).getAdClickUrl() + "?ts="
							+ System.currentTimeMillis());
			conn = (java.net.HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();

			org.json.JSONObject clickJson = new org.json.JSONObject();
			clickJson.put("DId", detailActivity.clickReportDId);

			out = new java.io.DataOutputStream(conn.getOutputStream());

			byte[] clickBytes = clickJson.toString().getBytes("utf-8");
			out.write(clickBytes);
			// The body is written and the stream closed before getResponseCode reads the server's
			// reply.
			out.close();
			int code = conn.getResponseCode();
			// a failed report, like one that throws, triggers another attempt through the handler
			if (code != 200) {
				detailActivity.handler.sendEmptyMessage(1005);
			}
		} catch (Exception e) {
			e.printStackTrace();
			detailActivity.handler.sendEmptyMessage(1005);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
