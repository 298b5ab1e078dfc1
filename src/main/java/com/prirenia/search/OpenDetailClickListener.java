/*
 * Click handler for the title view: it copies the hot word now on screen to the clipboard, then
 * opens the detail screen.
 */
package com.prirenia.search;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {

	final SearchTitleView titleView;
	final Context context;
	
	OpenDetailClickListener(SearchTitleView titleView,Context context)
	{
		this.titleView = titleView;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// rotateIndex is raised right after a word is set as the hint, so index - 1 is the word on
		// screen; 0 means no word has been shown yet.
		if (!titleView.recommendWords.isEmpty() && titleView.rotateIndex > 0) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(titleView.recommendWords.get(titleView.rotateIndex - 1).getWord());
		}
		/**
		 * 响应点击事件，打开详细页面
		 */
		SearchManger.openDetail(context);
	}

}
