package com.jaltano.sdk.union.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltano.sdk.union.database.DBOpenHelper;

/**
 * The logged-in user, and the accounts saved on this device.
 */
public class UserManager {
	private static final UserManager instance = new UserManager();

	private final UserInfo userInfo = new UserInfo();

	public static UserManager getInstance() {
		return instance;
	}

	private UserManager() {
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Keeps the account with its token, replacing an older row of the same name.
	 */
	public void saveLoginToken(Context context, String userName, String token) {
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_name", userName);
		values.put("token", token);
		values.put("time", System.currentTimeMillis());
		SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
		db.insertWithOnConflict(DBOpenHelper.TABLE_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/**
	 * The newest saved user name, or "" when none is saved.
	 */
	public String getLastUserName(Context context) {
		SQLiteDatabase db = new DBOpenHelper(context).getReadableDatabase();
		Cursor cursor = db.query(DBOpenHelper.TABLE_ACCOUNT, new String[]{"user_name"},
				null, null, null, null, "time DESC", "1");
		String userName = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		db.close();
		return userName;
	}
}
