/*
 * Holds one ad-card row's icon, title, name, point and action views for rebinding, plus the
 * adapter that built it.
 */
package com.prirenia.view;

import android.widget.TextView;

public class AdCardHolder {

	public RecyclingImageView iconView;

	public TextView titleView;

	public TextView nameView;

	public TextView pointView;

	public TextView actionView;
	final AdCardAdapter adapter;

	public AdCardHolder(AdCardAdapter adapter) {
		this.adapter = adapter;
	}
}
