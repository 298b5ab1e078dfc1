/*
 * Opens DetailActivity for the tapped ad in MainActivity's list. It passes activity.did, the
 * shared MainActivity.requestParams and the chosen ad creative as extras.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
    final MainActivity activity;
    
    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards the lookup below against the pull header at position 0 and positions past the end
        // of adCreatives.
        if (position > 0 && activity.adCreatives.size() >= position) {
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("Did", activity.did);
            intent.putExtra("PhoneInfo", MainActivity.requestParams);
            // Example: position 3 sends adCreatives.get(2). The guard above keeps position - 1
            // between 0 and size - 1.
            intent.putExtra("RecommInfo", activity.adCreatives.get(position - 1));
            activity.startActivity(intent);
        }
    }
}
