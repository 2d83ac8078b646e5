/*
 * Stores and reads order records in a local SQLite table keyed by user id and product id, through
 * one shared instance built on DBHelper. insert and delete use the writable database, while select
 * returns the orderInfo of one matching row and selectAll returns every orderInfo for a user.
 * selectAll clears and refills the same list object on each call, so a list a caller got earlier
 * changes on the next call.
 */
package com.renvanex.platform.executor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvanex.ymnsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DBBaseData {
	private DBHelper dh;
	private List<String> list;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	private static volatile DBBaseData baseData;

	/**
	 *DB 构造函数
	 * 
	 */
	private DBBaseData(Context context) {
		list = new ArrayList<>();
		dh = new DBHelper(context);
	}

	/**
	 *得到DBBaseData对象
	 * 
	 */
	public static DBBaseData getInstance(Context context) {
		if (baseData == null) {
			synchronized (DBBaseData.class) {
				if (baseData == null) {
					// Only the first caller's Context reaches DBHelper; later calls get the same
					// instance whatever context they pass.
					baseData = new DBBaseData(context);
				}
			}
		}
		return baseData;
	}

	/**
	 * 增加到订单数据库
	 * @param orderInfo 订单信息
	 * @return 新增到表的条目Id
	 */
	public long insert(String userId, String orderInfo, String productId) {
		SQLiteDatabase dbSQLiteDatabase = dh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("orderInfo", orderInfo);
		cv.put("productId", productId);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return dbSQLiteDatabase.insert(DBHelper.TABLE_NAME, null, cv);
	}

	/**
	 * 查询订单
	 * @param userId
	 * @param productId
	 */
	public String select(String userId, String productId) {
		Cursor cursor = dh.getReadableDatabase().query(DBHelper.TABLE_NAME, new String[]{"orderInfo"},
				"userId=? and productId=?", new String[]{userId, productId}, null, null, null);

		if (cursor == null) {
			Logger.i("订单信息-cursor is null");
			return null;
		}
		if (cursor.getCount() == 0) {
			Logger.i("订单信息-cursor is null");
			cursor.close();
			return null;
		}
		try {
			// Only the first row is read, so when several rows share this user and product, one
			// orderInfo comes back and the rest are ignored.
			cursor.moveToNext();
			return cursor.getString(cursor.getColumnIndex("orderInfo"));
		} catch (Exception e) {
			Logger.i("订单信息-cursor is " + e.getMessage());
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 查询订单
	 */
	public List<String> selectAll(String userId) {
		// SQLite column names are case-insensitive, so "userid" matches the userId column.
		Cursor cursor = dh.getReadableDatabase().query(DBHelper.TABLE_NAME, new String[]{"orderInfo"}, "userid=?",
				new String[]{userId}, null, null, null);
		list.clear();
		if (cursor == null) {
			Logger.i("订单信息-selectAll is null");
			return list;
		}
		if (cursor.getCount() == 0) {
			Logger.i("订单信息-selectAll is 0");
			cursor.close();
			return list;
		}
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("orderInfo")));
		}
		cursor.close();
		return list;
	}

	/**
	 * 删除数据
	 */
	public int delete(String userId, String productId) {
		SQLiteDatabase dbSQLiteDatabase = dh.getWritableDatabase();
		// Removes every row for this user and product pair and returns how many were deleted, 0 if
		// none matched.
		return dbSQLiteDatabase.delete(DBHelper.TABLE_NAME, "userId=? and productId=?",
				new String[]{userId, productId});
	}


}
