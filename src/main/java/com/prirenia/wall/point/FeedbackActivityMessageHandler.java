/*
 * Message callback for the feedback screen. Code 1007 carries a WallAppUser, 1008 shows a short
 * failure toast, and 1013 shows a short success toast. Other codes do nothing.
 */
package com.prirenia.wall.point;

import android.os.Handler.Callback;
import android.os.Message;
import android.widget.Toast;

import com.prirenia.beans.WallAppUser;

class FeedbackActivityMessageHandler implements Callback {

    final FeedbackActivity activity;

    FeedbackActivityMessageHandler(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007: {
                // Code 1007 is the success code posted by FeedbackActivityUserTask.
                final WallAppUser appUser = (WallAppUser) msg.obj;

                break;
            }
            case 1008: {

                Toast.makeText(activity.getApplication(), "请求数据失败", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1013: {
                Toast.makeText(activity.getApplication(), "请求待完成任务成功", Toast.LENGTH_SHORT).show();
                break;
            }
        }

        // Returning false also lets the Handler's own handleMessage run for every message.
        return false;
    }
}
