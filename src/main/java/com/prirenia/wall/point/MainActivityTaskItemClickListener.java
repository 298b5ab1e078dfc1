/*
 * Opens the detail screen for a tapped task row, passing the creative list's DId, the main
 * screen's request parameters and that task's ad creative as extras.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.prirenia.util.AdCreativeHolder;

class MainActivityTaskItemClickListener implements OnItemClickListener {

    final MainActivity activity;

    MainActivityTaskItemClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List index is position - 1: position 0 is the leading pull header row.
        if (position > 0 && position <= activity.userTaskList.getTaskList().size()) {
            Intent intent = new Intent(activity, DetailActivity.class);
            // This reads AdCreativeHolder.adCreativeList, which is set when the main handler
            // receives a non-null 1003 list.
            intent.putExtra("Did", AdCreativeHolder.adCreativeList.getDId());
            intent.putExtra("PhoneInfo", MainActivity.requestParams);

            intent.putExtra("RecommInfo", activity.userTaskList.getTaskList().get(position - 1).getAdCreative());
            activity.startActivity(intent);
        }
    }
}
