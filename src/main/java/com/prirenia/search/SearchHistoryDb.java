/*
 * Reads and writes search history and hot words in the database from DatabaseHelper. A search row
 * starts with frequency 0; markSearchesUploaded turns every 0 into 1, and getNewSearches reads
 * only the 0 rows. cleanSearchHistory deletes the 1 rows and sets isdelete on the 0 rows, and
 * getRecentSearches reads only rows with isdelete 0, removes duplicates and reverses their order.
 * The writable database opened in the constructor stays open until closeDatabase.
 */
package com.prirenia.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SearchHistoryDb {
	
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public SearchHistoryDb(Context context) {
		dbHelper = new DatabaseHelper(context);
		// On first use this can create both tables through DatabaseHelper.onCreate.
		database = dbHelper.getWritableDatabase();
	}
	
	public void saveSearch(String keyword , int frequency)
	{
		SearchHistory sh = new SearchHistory();
		sh.setSearchInfo(keyword);
		sh.setFrequency(frequency);
		// The format uses the device's default time zone and locale; ZZZ adds the offset, such as
		// +0800.
		sh.setLastTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ").format(new Date(System.currentTimeMillis())));
		insertSearch(sh);
	}

	private void insertSearch(SearchHistory sh) {
		database.beginTransaction();
		
		try{
			// Values follow column order: null lets _id autoincrement, then searchinfo, frequency,
			// isdelete fixed at 0 so the row is visible, then lasttime.
			database.execSQL("INSERT INTO search VALUES(null, ?, ?,0, ?)",
					new Object[] { sh.getSearchInfo(),
					sh.getFrequency(),
					sh.getLastTime() });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void saveRecommends(List<RecommendWord> rws) {
		// One transaction covers the whole list, so either every word is stored or none is; old
		// rows are kept, so saving the same list twice stores each word twice.
		database.beginTransaction();
		try{
			for (RecommendWord rw : rws)
			{
				database.execSQL("INSERT INTO recommend VALUES(null, ?, ?, ?)",
						new Object[] { rw.getWord(),
						rw.getSearchCount(), rw.getUpdateTime() });
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		
	}
	
	public List<RecommendWord> getRecommends()
	{
		List<RecommendWord> recommends = new ArrayList<RecommendWord>();
		// All rows are read with no ORDER BY, in the order SQLite returns them.
		Cursor cursor = queryTable("recommend");
		while (cursor.moveToNext())
		{
			RecommendWord rw = new RecommendWord();
			rw.setWord(cursor.getString(cursor.getColumnIndex("word")));
			rw.setSearchCount(cursor.getInt(cursor.getColumnIndex("srchs")));
			rw.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));
			recommends.add(rw);
		}
		cursor.close();
		return recommends;
	}
	
	public void clearRecommends()
	{
		database.execSQL("DELETE FROM recommend");
	}
	
	public void cleanSearchHistory()
	{
		// Only rows already uploaded are deleted, so rows still waiting for upload survive and are
		// merely hidden.
		database.execSQL("DELETE FROM search WHERE frequency = 1");
		/**
		 * 将未做标记的统统做上隐藏标记
		 */
		database.execSQL("update search set isdelete = 1 where frequency = 0");

	}
	
	public void markSearchesUploaded()
	{
		database.beginTransaction();
		try{
			// Rows saved after this statement keep frequency 0 and are returned by the next
			// getNewSearches.
			database.execSQL("update search set frequency = 1 where frequency = 0");
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	public List<SearchHistory> getNewSearches()
	{
		List<SearchHistory> result = new ArrayList<SearchHistory>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM search WHERE frequency = 0", null);
		while (cursor.moveToNext())
		{
			SearchHistory sh = new SearchHistory();
			sh.setRecordId(cursor.getInt(cursor.getColumnIndex("_id")));
			sh.setSearchInfo(cursor
					.getString(cursor.getColumnIndex("searchinfo")));
			sh.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
			sh.setLastTime(cursor.getString(cursor.getColumnIndex("lasttime")));
			result.add(sh);
		}
		cursor.close();
		return result;
	}

	public List<SearchHistory> getRecentSearches()
	{
		List<SearchHistory> list = new ArrayList<SearchHistory>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM search WHERE  isdelete = 0", null);
		while (cursor.moveToNext())
		{
			SearchHistory sh = new SearchHistory();
			boolean isDuplicated = false;
			// Duplicates are compared case-insensitively and the first row in cursor order wins;
			// e.g. rows "Cat" then "cat" keep only "Cat".
			for (int i = 0; i < list.size(); i++) {
				if (cursor.getString(cursor.getColumnIndex("searchinfo"))
						.equalsIgnoreCase(list.get(i).getSearchInfo())) {
					isDuplicated = true;
					break;
				}
			}
			if (isDuplicated)
				continue;
			sh.setRecordId(cursor.getInt(cursor.getColumnIndex("_id")));
			sh.setSearchInfo(cursor
					.getString(cursor.getColumnIndex("searchinfo")));
			sh.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
			sh.setLastTime(cursor.getString(cursor.getColumnIndex("lasttime")));
			list.add(sh);
		}
		cursor.close();
		List<SearchHistory> selected = new ArrayList<SearchHistory>();
		if (list.isEmpty()) {
			return selected;
		} else {
			// More than 8 rows: the last 8 are returned, newest first; otherwise all rows are
			// returned, newest first too.
			if (list.size() > 8) {
				// E.g. with 10 distinct rows, i runs 1 to 8 and takes indices 9 down to 2,
				// dropping indices 0 and 1.
				for (int i = 1; i <= 8; i++) {
					selected.add(list.get(list.size() - i));
				}
				return selected;
			} else {
				Collections.reverse(list);
				return list;
			}
		}
	}
	
	/**
	 * The table name goes into the SQL text as it is; the only name passed in this class is
	 * recommend.
	 */
	public Cursor queryTable(String tableName) {
		return database.rawQuery("SELECT * FROM " + tableName, null);
	}

	/**
	 * The database is shared by every method here, so this must be the last call made on this
	 * object.
	 */
	public void closeDatabase() {
		database.close();
	}
}
