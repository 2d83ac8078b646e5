/*
 * Creates and opens the per-app SQLite database holding one Orders table with userId, orderInfo
 * and productId text columns, created on first open.
 */
package com.renvanex.platform.executor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvanex.ymnsdk.util.Logger;

public class DBHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION=1;
	public static final String TABLE_NAME = "Orders";

	public DBHelper(Context context) {
		// The database file is named from the package, for example "com.example.app" gives
		// "com.example.app_Orders".
		super(context, context.getPackageName()+"_"+TABLE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.i("create Database------------->");
		/*userId：用户userId
		orderInfo：订单信息orderInfo
		productId：游戏产品id productId*/
		final String CREATE_ORDER_TABLE = "create table if not exists "+TABLE_NAME+" (userId text,orderInfo text," +
				"productId text)";
		db.execSQL(CREATE_ORDER_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so a raised DB_VERSION leaves the existing table and rows unchanged.
		Logger.i("update Database------------->");
	}

}
