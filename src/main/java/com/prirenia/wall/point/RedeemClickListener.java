package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class RedeemClickListener implements OnClickListener {
    final MainActivity activity;
    
    RedeemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The redeem button calls switchTab with code 101, the same code the points button uses.
        activity.switchTab(101);
    }
}
