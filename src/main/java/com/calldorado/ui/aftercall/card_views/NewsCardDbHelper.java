/*
 * Stores news card entries in a local SQLite database and reads them back as NewsItem objects. One
 * shared helper, obtained through getInstance, opens the "cdonewsdb" database at schema version 1.
 * insertNews writes a batch of items inside a single transaction and then closes the connection.
 * getAllNews reads every row of tbl_news into a new list.
 */
package com.calldorado.ui.aftercall.card_views;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.aftercall.cards.Logger;

import java.util.ArrayList;
import java.util.List;

public final class NewsCardDbHelper extends SQLiteOpenHelper {
	/**
	 * Process-wide helper; it keeps the Context passed to the first getInstance call.
	 */
	private static NewsCardDbHelper instance;

	private NewsCardDbHelper(Context context) {
		super(context, "cdonewsdb", null, 1);
	}

	/**
	 * Synchronized so two concurrent first calls cannot create two helpers; later calls ignore
	 * their context argument and return the existing helper.
	 */
	public static synchronized NewsCardDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NewsCardDbHelper(context);
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase sQLiteDatabase) {
		// Runs only when the database file does not exist yet; the five column names match the
		// keys written by insertNews and read by getAllNews.
		sQLiteDatabase.execSQL("CREATE TABLE tbl_news (news_title TEXT, news_description INTEGER, news_publisher TEXT, news_date TEXT, news_link TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int n, int n2) {
	}

	/**
	 * If an SQLException is thrown, setTransactionSuccessful is skipped, endTransaction rolls back
	 * the rows inserted so far, and the method returns false. An empty list commits nothing and
	 * returns true.
	 */
	public final boolean insertNews(List<NewsItem> oNewsList) {
		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();
		Boolean bReturnValue;
		try {
			for (NewsItem oNewsItem:oNewsList) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("news_title", oNewsItem.title);
				contentValues.put("news_description", oNewsItem.description);
				contentValues.put("news_date",oNewsItem.date);
				contentValues.put("news_link",oNewsItem.link);
				contentValues.put("news_publisher",oNewsItem.publisher);
				database.insert("tbl_news", null, contentValues);
			}
			database.setTransactionSuccessful();
			bReturnValue = true;
		} catch (SQLException e) {
			bReturnValue = false;
			Logger.log("NewsCardDBHelper","sql ex "+e);
		} finally {
			database.endTransaction();
		}
		// The connection is closed after the transaction has ended, on success and on failure
		// alike.
		database.close();

		return bReturnValue;
	}

	public final List<NewsItem> getAllNews() {
		final List<NewsItem> oReturnList = new ArrayList<>();
		final SQLiteDatabase database = getReadableDatabase();

		 final String query = "SELECT * FROM tbl_news";
		 Cursor cursor = database.rawQuery(query,null);

		// Column positions are looked up once by name, so the loop below does not depend on the
		// column order that SELECT * returns.
		int titleColIndex = cursor.getColumnIndex("news_title");
		int dateColIndex = cursor.getColumnIndex("news_date");
		int descColIndex = cursor.getColumnIndex("news_description");
		int linkColIndex = cursor.getColumnIndex("news_link");
		int publisherColIndex = cursor.getColumnIndex("news_publisher");

		// moveToFirst returns false for an empty table, and the method then returns an empty list.
		if(cursor.moveToFirst()) {
			do {
				String title = cursor.getString(titleColIndex);
				Logger.log("NewsCardDBHelper","title "+title);
				String date = cursor.getString(dateColIndex);
				String desc = cursor.getString(descColIndex);
				String link = cursor.getString(linkColIndex);
				String publisher = cursor.getString(publisherColIndex);
				NewsItem oNewsItem = new NewsItem();
				oNewsItem.description = desc;
				oNewsItem.link = link;
				oNewsItem.date = date;
				oNewsItem.publisher = publisher;
				oNewsItem.title = title;
				oReturnList.add(oNewsItem);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return  oReturnList;
	}
}
