package com.prirenia.wall;

import android.text.TextUtils;
import android.view.View;

/**
 * expandClickCount parity tracks state. Even values expand to 30 lines, odd values collapse to 5
 * lines with an ellipsis.
 */
class ToggleExpandListener implements View.OnClickListener {

	final DetailActivity detailActivity;

	ToggleExpandListener(DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		if (detailActivity.expandClickCount % 2 == 0) {
			detailActivity.descriptionView.setMaxLines(30);
			detailActivity.expandButton.setText("收起");
		} else {
			detailActivity.descriptionView.setMaxLines(5);
			detailActivity.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
			detailActivity.expandButton.setText("展开");
		}
		detailActivity.expandClickCount++;
	}
}
