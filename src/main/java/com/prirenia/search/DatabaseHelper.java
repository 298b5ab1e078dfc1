/*
 * Opens the SQLite file at version 1 and, only when the file is first created, builds two tables:
 * search history rows and hot-word recommendations.
 */
package com.prirenia.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "baidusearch.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// In SearchHistoryDb, frequency is 0 for a new row and 1 once uploaded, and isdelete 1
		// keeps a row out of the recent-search list.
		String createSearchTable = "CREATE TABLE IF NOT EXISTS search(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "searchinfo VARCHAR, " + "frequency INTEGER," + "isdelete INTEGER, "
+ "lasttime TEXT)";
		db.execSQL(createSearchTable);

		String createRecommendTable = "CREATE TABLE IF NOT EXISTS recommend("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
+ "word VARCHAR, " + "srchs INTEGER, " + "updatetime VARCHAR)";
		db.execSQL(createRecommendTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
