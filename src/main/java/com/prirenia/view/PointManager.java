/*
 * Requests the user's points from the wall server, using device data built once at construction.
 * Its "k" and "id1" fields form each URL's path. addPoint and getPointList wait up to one second
 * for their tasks, so they block the calling thread. requestWallAppUser returns at once and
 * reports through the supplied handler.
 */
package com.prirenia.view;

import android.content.Context;
import android.os.Handler;

import com.prirenia.api.ApiUrls;
import com.prirenia.api.RestApiStringTask;
import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallAppUserPointList;
import com.prirenia.startmanager.WallUser;
import com.prirenia.util.LogUtil;
import com.prirenia.util.information.DeviceInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PointManager {

	public static String point;
	// 菜单中积分获取结果反馈
	public static final int REQUEST_INTEGRAL_SUCCESS = 0;
	public static final int REQUEST_INTEGRAL_FAILED = 1;

	/**
	 * Built with an empty region; must be JSON text with "k" and "id1", or every request below
	 * throws and takes its failure path.
	 */
	private String deviceInfo;
	WallAppUserPointList pointList = null;

	public PointManager(Context context) {
		deviceInfo = DeviceInfo.buildRequestData(context, "", 8, 1);
	}

	/**
	 * Keeps the result of the last addPoint call.
	 */
	boolean pointAdded = false;

	// 提交积分增加任务：至多等一秒服务器应答，返回是否成功
	public boolean addPoint(int point) {
		try {
			RestApiStringTask restTask = new ResultStatusCallback(this, "POST");

			JSONObject json = new JSONObject(deviceInfo);
			LogUtil.debug("point:" + point);
			// The URL ends with k, id1 and the amount, for example base plus "abc/7/10". A
			// timeout, an interruption or a missing key throws, and the catch turns that into
			// false.
			pointAdded = restTask.execute(deviceInfo, new ApiUrls(false).getEarnPointUrl() + json.getString("k") + "/" + json.getString("id1") + "/" + point).get(1000, TimeUnit.MILLISECONDS).getError() == null;

		} catch (Exception e) {
			pointAdded = false;
		}
		return pointAdded;
	}

	// 广告墙首页用户积分获取,异步
	public WallAppUserPointList getPointList(int count) {
		RestApiTask<WallAppUserPointList> restTask = null;
		try {
			// If this constructor throws, restTask stays null, and the get below throws a
			// NullPointerException that its catch absorbs.
			restTask = new PointListCallback(this, WallAppUserPointList.class, "GET");

			JSONObject json = new JSONObject(deviceInfo);
			restTask.execute(deviceInfo, new ApiUrls(false).getAppUserPointListUrl() + json.getString("k") + "/" + json.getString("id1") + "/" + count);

		} catch (Exception e) {
			LogUtil.debug("获取失败");
		}

		// Waits on the task itself, not on its callback, which runs on the main thread and so
		// cannot run while the main thread waits here.
		try {
			RestApiResult<WallAppUserPointList> result = restTask.get(1000, TimeUnit.MILLISECONDS);
			if (result.getError() == null) {
				// pointList is only replaced on success, so a failed or timed-out call returns the
				// list from an earlier success, or null if there was none.
				pointList = result.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointList;
	}

	// 广告墙中地址：查询广告墙服务器中发挥过来的dId是否是有效的
	public void requestWallAppUser(Context mContext, Handler handler) {
		try {
			String info = DeviceInfo.buildRequestData(mContext, "", 8, 1);

			RestApiTask<WallUser> restTask = new WallUserCallback(this, WallUser.class, "GET", handler);

			JSONObject json = new JSONObject(info);
			restTask.execute(info, new ApiUrls(false).getAppUserUrl() + json.getString("k") + "/" + json.getString("id1"));
		} catch (Exception exception) {
			// Only exceptions raised while building or starting the request are reported here.
			handler.sendEmptyMessage(REQUEST_INTEGRAL_FAILED);
		}
	}
}
