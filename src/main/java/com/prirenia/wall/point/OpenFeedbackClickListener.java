/*
 * Opens FeedbackActivity from MainActivity, attaching the loaded ad creative list when there is
 * one.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.Serializable;

class OpenFeedbackClickListener implements OnClickListener {
    final MainActivity activity;
    
    OpenFeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // The null checks decide only the extras: with no list, the activity still opens, just
        // without list and type. The cast fails at runtime unless the list object is Serializable.
        if (activity.adCreativeList != null  && activity.adCreativeList.getAdCreativeList() != null) {
            intent.putExtra("list", (Serializable) activity.adCreativeList.getAdCreativeList());
            intent.putExtra("type", "PointWall");
        }
        activity.startActivity(intent);
    }
}
