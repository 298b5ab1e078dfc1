/*
 * Applies numbered messages to DetailActivity: download completion and progress, ad visibility,
 * the user's task list, and short toast notices. Dispatch is on msg.what, and arg1, arg2 and obj
 * carry each case's data. The handler reads and writes the activity's fields directly (buttons,
 * progress views, adCreative, downloadId, userTasks, sp), so those must be set before any message
 * that touches them arrives.
 */
package com.prirenia.wall.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.prirenia.beans.UserTasks;
import com.prirenia.util.LogUtil;
import com.prirenia.util.network.DownloadHelper;
import com.prirenia.view.TaskStepAdapter;

class DetailHandler extends Handler {
    final DetailActivity activity;
    
    DetailHandler(DetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void handleMessage(Message msg) {
            switch (msg.what) {
            // Download finished: the buttons become clickable again and the progress views hide.
            // The download URI for downloadId is stored in sp under the ad's title, so two ads
            // with the same title share a single entry.
            case 10:
                 activity.tryPlayButton.setClickable(true);
                 activity.installText.setClickable(true);
                 activity.progressBar.setVisibility(View.GONE);
                 activity.progressText.setVisibility(View.GONE);
                 activity.showStatusMessage(10);
                 String uriString = DownloadHelper.getInstance(activity.getApplicationContext()).getDownloadUri(activity.downloadId);
                 LogUtil.log("uriString:"+uriString+",11z:"+activity.adCreative.getTitle());
                 activity.sp.edit().putString(activity.adCreative.getTitle(), uriString).apply();
            break;
            case 20:
                 activity.showStatusMessage(20);
            break;
           case 30:
                 activity.showStatusMessage(30);
                 // completeTask(1) runs before the target app is launched from the ad's package
                 // and main activity names.
                 activity.completeTask(1);
                LogUtil.log(activity.adCreative.getPackageName()+","+activity.adCreative.getMainActivity());
                activity.launchTargetApp(activity.adCreative.getPackageName(),activity.adCreative.getMainActivity());
             break;
             case 50:
                 activity.progressBar.setVisibility(View.VISIBLE);
                 activity.progressText.setVisibility(View.VISIBLE);
                 // arg1 is the number of bytes done and arg2 the total (0 or -1 while unknown).
                 int progress = msg.arg1;
                 int max = msg.arg2;
                 // Example: arg1 = 512000 and arg2 = 1024000 give 51200000 / 1024000 = 50. A max
                 // of 0 or less yields 0 instead of dividing by zero.
                 int percent = max > 0 ? progress * 100 / max : 0;
                 activity.progressBar.setProgress(percent);
                 String doneSize = DownloadHelper.formatSize(progress);
                 String totalSize = DownloadHelper.formatSize(max);
                 activity.progressText.setText(doneSize + "/" + totalSize + ";已下载" + "%" + percent);
                 // At 100 percent the views hide again in the same message that showed them, so a
                 // finished download leaves no bar on screen.
                 if (percent >= 100) {
                     activity.progressBar.setVisibility(View.GONE);
                     activity.progressText.setVisibility(View.GONE);
                 }
              break;
            case 1005:
                 if (activity.flagDo > 5) {
                 }
             break;
            case 1004:
                 int status = msg.arg1;
                 if (status == 1006) {
                     activity.setAdVisible(true);
                 } else {
                     activity.setAdVisible(true);
                 }
             break;
           case 1007:
                // 用户信息
                activity.userTasks = (UserTasks) msg.obj;
                // completeTask(1) runs as soon as the task list arrives when isInstalled is true.
                if (activity.isInstalled()){
                    activity.completeTask(1);
                }
                LogUtil.log("任务列表：" + activity.userTasks);
                
                // The adapter is replaced only for a non-empty task list. A null or empty list
                // leaves the previous adapter and list height untouched.
                if (activity.userTasks.getTasks() != null && !activity.userTasks.getTasks().isEmpty()) {
                    activity.taskStepAdapter = new TaskStepAdapter(activity, activity.userTasks);
                    activity.taskStepList.setAdapter(activity.taskStepAdapter);
                    DetailActivity.setListViewHeightBasedOnChildren(activity.taskStepList);
                }
            break;
            case 1008:
                // Cases 1008 to 1013 only show a short toast on the application context and change
                // no state.
                Toast.makeText(activity.getApplication(), "网络异常，请求数据失败！", Toast.LENGTH_SHORT)
                .show();
                break;
            case 1009:
                Toast.makeText(activity.getApplication(), "提交应用安装状态成功", Toast.LENGTH_SHORT)
                .show();
                break;
            case 1010:
                Toast.makeText(activity.getApplication(), "应用安装信息上传失败", Toast.LENGTH_SHORT)
                .show();
                break;
            case 1011:
                Toast.makeText(activity.getApplication(), "该应用已安装", Toast.LENGTH_SHORT).show();
                break;
            case 1012:
                Toast.makeText(activity.getApplication(), "该应用未安装", Toast.LENGTH_SHORT).show();
                break;
            case 1013:
                Toast.makeText(activity.getApplication(), "任务已提交", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
