/*
 * List adapter that draws each history entry as a horizontal row: a search icon, the query text
 * taking the space left over, and a trailing more icon. Every row is built from scratch, and both
 * icons are loaded from assets again on each call.
 */
package com.prirenia.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	Context context;
	List<SearchHistory> items;

	public SearchHistoryAdapter(Context context, List<SearchHistory> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = new LinearLayout(context);
		// Row height is a fixed 80 pixels, while the padding and icon sizes below are converted
		// from dips.
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80));
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DensityUtil.dipToPx(context, 3);
		item.setPadding(0, padding, 0, padding);
		ImageView ivIcon = new ImageView(context);
		int iconSize = DensityUtil.dipToPx(context, 20);
		ivIcon.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
		ivIcon.setImageDrawable(AssetDrawables.loadAssetDrawable(context,
				"search_result.png"));
		item.addView(ivIcon);
		TextView tvWord = new TextView(context);
		tvWord.setSingleLine();
		tvWord.setTextSize(14);
		tvWord.setTextColor(Color.BLACK);
		// Weight 1 lets the text fill the gap between the two icons; single-line text is cut off
		// rather than pushing the more icon out of the row.
		tvWord.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tvWord.setPadding(DensityUtil.dipToPx(context, 10), 0,
				DensityUtil.dipToPx(context, 10), 0);
		tvWord.setText(items.get(position).getSearchInfo());
		item.addView(tvWord);
		ImageView ivMore = new ImageView(context);
		// The same variable is reused for the smaller 18 dip trailing icon.
		iconSize = DensityUtil.dipToPx(context, 18);
		ivMore.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
		ivMore.setImageDrawable(AssetDrawables.loadAssetDrawable(context,
				"btn_more.png"));
		item.addView(ivMore);
		return item;
	}

}
