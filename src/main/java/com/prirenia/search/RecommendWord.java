/*
 * Plain value for one hot word, its search count and its update time; SearchHistoryDb stores these
 * in the word, srchs and updatetime columns.
 */
package com.prirenia.search;

public class RecommendWord {

	private int searchCount;
	
	private String word;
	
	private String updateTime;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getSearchCount() {
		return searchCount;
	}

	public String getWord() {
		return word;
	}

}
