/*
 * Closes MainActivity when the attached view is clicked, by calling finish on the activity it was
 * built with.
 */
package com.prirenia.wall.point;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener {
    final MainActivity activity;
    
    CloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
