/*
 * List adapter that shows each hot word as one line of black text, building a new TextView for
 * every position it is asked for.
 */
package com.prirenia.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	Context context;
	List<RecommendWord> items;

	public RecommendAdapter(Context context, List<RecommendWord> items) {
		this.context = context;
		// The list is kept by reference, so changes to it appear after notifyDataSetChanged.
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
		// convertView is never reused, so every call creates a fresh TextView.
		TextView item = new TextView(context);
		item.setSingleLine(true);
		item.setText(items.get(position).getWord());
		// setHeight takes pixels and setTextSize(float) takes scaled sp, so the row is 70 px tall
		// with 14 sp text.
		item.setHeight(70);
		item.setTextSize(14);
		item.setTextColor(Color.BLACK);
		item.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		return item;
	}

}
