/*
 * Starts StateActivity from MainActivity on click. The intent carries no extras, so StateActivity
 * builds its page without any input from the caller.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenStateClickListener implements OnClickListener {
    final MainActivity activity;
    
    OpenStateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent stateActivityIntent = new Intent(activity, StateActivity.class);
        activity.startActivity(stateActivityIntent);
    }
}
