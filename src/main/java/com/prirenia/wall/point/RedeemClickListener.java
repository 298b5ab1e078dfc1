package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class RedeemClickListener implements OnClickListener {
    final MainActivity activity;
    
    RedeemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The redeem button calls showLoading with code 101, the same code the points button uses.
        activity.showLoading(101);
    }
}
