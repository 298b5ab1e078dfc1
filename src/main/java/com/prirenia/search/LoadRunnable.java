package com.prirenia.search;

import com.prirenia.util.information.InfoConfig;
import android.os.Message;

import java.util.List;

/**
 * Fetches hot words and passes them to the title view's handler.
 */
class FetchHotWordsTask implements Runnable {

	final SearchTitleView titleView;
	
	FetchHotWordsTask(SearchTitleView stv)
	{
		this.titleView = stv;
	}
	
	@Override
	public void run() {
		List<RecommendWord> hotWords = titleView.parseHotWords(SearchResult
				.httpPostRequest(InfoConfig.hotWordsHost + "gen_json?b=1&from=YOUR_FROM_ID"));
		// An empty list sends no message, so the current rotation stays as it is.
		if (!hotWords.isEmpty()) {
			Message msg = titleView.handler.obtainMessage();
			msg.what = 1002;
			msg.obj = hotWords;
			msg.sendToTarget();
		}
	}

}
