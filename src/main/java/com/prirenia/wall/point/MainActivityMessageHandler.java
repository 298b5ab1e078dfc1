/*
 * Receives the main screen's asynchronous results as messages and updates the activity's fields,
 * views and shared holders. The region message builds request parameters and starts the load. The
 * 1003 result then feeds the ad list, its DId and the content or failure view, and shares the list
 * for later detail launches.
 */
package com.prirenia.wall.point;

import android.os.Handler.Callback;
import android.os.Message;

import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.WallAppUser;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.AdCreativeHolder;
import com.prirenia.util.LogUtil;
import com.prirenia.util.information.DeviceInfo;

/**
 * Main message callback. It dispatches the located region, balance, task list and ad list results.
 */
class MainActivityMessageHandler implements Callback {

    final MainActivity activity;

    MainActivityMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: {
                // The region triggers a load only while the screen awaits it.
                if (!activity.awaitingRegion) {
                    return false;
                }
                final String region = (String) msg.obj;
                // The static requestParams is read later by the task item listener and sent to the
                // detail screen as PhoneInfo. It must be built before loadData runs.
                MainActivity.requestParams = DeviceInfo.buildRequestData(activity, region, 8, activity.loadStage);
                activity.loadData();
                break;
            }
            case 1007: {
                WallAppUser appUser = (WallAppUser) msg.obj;
                // obj must be a non-null WallAppUser, and its balance is shown as a decimal
                // string.
                activity.pointsText.setText(String.valueOf(appUser.getBalance()));

                break;
            }
            case 1013: {
                activity.userTaskList = (WallAppUserTaskList) msg.obj;

                // A null or empty list skips updateTaskList. Both branches set the same tab text.
                if (activity.userTaskList == null || activity.userTaskList.getTaskList().size() == 0) {

                    activity.addRewardTab.setText(activity.addRewardText);
                } else {
                    LogUtil.log("任务：" + activity.userTaskList.getTaskList());
                    activity.updateTaskList();
                    activity.addRewardTab.setText(activity.addRewardText);
                }

                break;
            }
            case 1003: {
                activity.adCreativeList = (AdCreativeList) msg.obj;
                LogUtil.log("数据：" + activity.adCreativeList);
                if (activity.adCreativeList != null) {
                    activity.did = activity.adCreativeList.getDId();
                    activity.updateAdList();
                    // Sharing the list lets the task item click listener read its DId when opening
                    // a detail screen.
                    AdCreativeHolder.adCreativeList = activity.adCreativeList;
                } else {
                    // Example: a null list at loadStage 1 calls showContent(false) here. If arg1
                    // is 1006, showContent(true) then runs as well.
                    if (activity.loadStage == 1) {
                        activity.showContent(false);
                    }
                }
                if (msg.arg1 == 1006) {
                    activity.showContent(true);
                } else {
                    if (activity.loadStage == 1) {
                        activity.showContent(false);
                    }
                }
            }
            // Case 1003 has no break and runs on into this empty default, so any code added here
            // would also run for 1003.
            default: {
            }
        }
        return false;
    }
}
