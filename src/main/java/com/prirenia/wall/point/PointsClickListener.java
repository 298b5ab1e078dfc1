package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class PointsClickListener implements OnClickListener {
    final MainActivity activity;
    
    PointsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The points button calls switchTab with code 101, the same code the redeem button uses.
        activity.switchTab(101);
    }
}
