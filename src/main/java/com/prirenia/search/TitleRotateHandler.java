/*
 * Drives the title's hot-word rotation: message 1002 delivers the word list and starts rotating,
 * and each message 0 shows one word or, after the last, resets and stops.
 */
package com.prirenia.search;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class TitleRotateHandler implements Handler.Callback {

	final SearchTitleView titleView;
	
	TitleRotateHandler(SearchTitleView titleView)
	{
		super();
		this.titleView = titleView;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1002) {
			/**
			 * 释放信号，获取热搜词
			 */
			titleView.recommendWords = (List<RecommendWord>) msg.obj;
			/**
			 * 开始轮转热搜词
			 */
			titleView.startRotate();
		} else if (msg.what == 0) {
			/**
			 * 释放信号，轮转热搜词
			 */
			if (titleView.rotateIndex == titleView.recommendWords.size()) {

				/**
				 * 恢复热搜词起点，停止轮转，切换到默认标题
				 */
				titleView.rotateIndex = 0;
				titleView.stopRotate();
				titleView.setSearchRecomment();

			} else {
				// With 3 words, ticks show indices 0, 1 and 2; the fourth tick finds rotateIndex 3
				// and stops.
				titleView.hintView.setHint(titleView.recommendWords
						.get(titleView.rotateIndex).getWord());
				titleView.rotateIndex++;
			}
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
