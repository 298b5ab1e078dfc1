/*
 * Plain record filled from one row of the search table by SearchHistoryDb, or built there before a
 * row is inserted.
 */
package com.prirenia.search;

/**
 * One search history record; frequency 0 is new and 1 has been uploaded.
 */
public class SearchHistory {

	private int recordId;

	private String searchInfo;

	private int frequency;

	/**
	 * SearchHistoryDb.saveSearch formats this with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZZZ.
	 */
	private String lastTime;

	private boolean enabled = true;

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSearchInfo(String searchInfo) {
		this.searchInfo = searchInfo;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public int getFrequency() {
		return frequency;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getSearchInfo() {
		return searchInfo;
	}

}
