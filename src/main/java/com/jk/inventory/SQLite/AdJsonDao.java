/*
 * Keeps one JSON string per ad key in table ad_json of database jk_ad.db, version 1. addData
 * inserts a new row and updateData rewrites an existing one: because ad_key is the primary key,
 * SQLiteDatabase.insert returns -1 instead of adding a second row for a key already stored, and an
 * update for a missing key changes no rows.
 */
package com.jk.inventory.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The last ad fetched for each ad style, as the ad server sent it.
 */
public class AdJsonDao extends SQLiteOpenHelper {
    private static final String TABLE = "ad_json";

    public AdJsonDao(Context context) {
        super(context, "jk_ad.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ad_key TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The JSON stored under the key, or null. */
    public String queryData(String key) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"json"}, "ad_key = ?",
                new String[] {key}, null, null, null)) {
            // The cursor is closed by the try block; ad_key being the primary key leaves at most
            // one row, and no row gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void addData(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("ad_key", key);
        values.put("json", json);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateData(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        getWritableDatabase().update(TABLE, values, "ad_key = ?", new String[] {key});
    }
}
