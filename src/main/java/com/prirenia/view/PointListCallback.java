/*
 * Stores the point-list result on the owning PointManager's pointList field and logs the list's
 * size. On error it only logs a failure and leaves pointList unchanged. No message is sent, so the
 * result is visible only by reading that field.
 */
package com.prirenia.view;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallAppUserPointList;
import com.prirenia.util.LogUtil;

class PointListCallback extends RestApiTask<WallAppUserPointList> {
final PointManager parent;

	PointListCallback(PointManager parent,Class valueClass,
			String method) {
		super(valueClass, method);
		this.parent=parent;
	}
	protected void handlePointListResult(RestApiResult<WallAppUserPointList> result){
		super.onPostExecute(result);
		if (result.getError() == null) {
			parent.pointList = result.getValue();
			LogUtil.log("获取积分消费记录成功的长度"+parent.pointList.getWallAppUserPointList().size());
		} else {
			LogUtil.log("获取失败");
		}

	}
	@Override
	protected void onPostExecute(RestApiResult<WallAppUserPointList> result) {
		handlePointListResult(result);
	}
}
