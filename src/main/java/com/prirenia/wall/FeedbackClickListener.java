package com.prirenia.wall;

import android.content.Intent;
import android.view.View;

import com.prirenia.wall.point.FeedbackActivity;

import java.io.Serializable;

/**
 * Opens feedback with the current ads list and the source type; before a list has loaded it
 * opens without the list.
 */
class FeedbackClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	FeedbackClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(mainActivity, FeedbackActivity.class);
		if (mainActivity.adCreativeList != null) {
			i.putExtra("list", (Serializable) mainActivity.adCreativeList.getAdCreativeList());
		}
		i.putExtra("type", "RecommonWall");
		mainActivity.startActivity(i);
	}
}
