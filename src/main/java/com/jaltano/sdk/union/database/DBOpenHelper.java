/*
 * Opens union_sdk.db at version 1 with one account table that records the user name, token and
 * time of each login.
 */
package com.jaltano.sdk.union.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts that logged in on this device, newest by time.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    public static final String TABLE_ACCOUNT = "account";

    public DBOpenHelper(Context context) {
        super(context, "union_sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_name as primary key lets an insert with CONFLICT_REPLACE overwrite the older row of
        // the same name.
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNT
                + " (user_name TEXT PRIMARY KEY, token TEXT, time INTEGER)");
    }

    /**
     * With the version fixed at 1 this is never reached; raising the version would leave the table
     * as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
