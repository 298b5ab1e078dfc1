/*
 * Click handler that starts the SearchResult activity from the stored context, with an intent that
 * carries no extras.
 */
package com.prirenia.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenSearchResultAltClickListener implements View.OnClickListener {

	final SearchTitleView titleView;
	final Context context;
	
	OpenSearchResultAltClickListener(SearchTitleView titleView,Context context)
	{
		this.titleView = titleView;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		
		/**
		 * 打开搜索结果页面
		 */
		Intent intent = new Intent(context, SearchResult.class);
		// The title view passed in is kept but plays no part in building the intent.
		context.startActivity(intent);
	}

}
