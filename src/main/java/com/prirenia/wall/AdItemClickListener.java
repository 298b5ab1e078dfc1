/*
 * Opens DetailActivity for a tapped ad, passing the page's DId, the device request data and the
 * chosen ad as extras.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AdItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity mainActivity;

	AdItemClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 opens nothing and row p maps to adList index p-1, so tapping row 3 opens
		// adList.get(2); the size check keeps p-1 inside the list.
		if (position > 0 && mainActivity.adList.size() >= position) {
			Intent intent = new Intent(mainActivity, DetailActivity.class);
			intent.putExtra("Did", mainActivity.adCreativeList.getDId());
			intent.putExtra("PhoneInfo", mainActivity.phoneInfo);
			intent.putExtra("RecommInfo", mainActivity.adList.get(position-1));
			mainActivity.startActivity(intent);
		}
	}
}
