package com.prirenia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the list when an app is installed or removed, so each row shows download or try.
 */
class PackageReceiver extends BroadcastReceiver {
	final AdListAdapter adapter;

	PackageReceiver(AdListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast redraws the whole list; it never checks which package changed.
		adapter.notifyDataSetChanged();
	}
}
