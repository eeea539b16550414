package com.ixtenix.talkingfriends.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

/**
 * Stand-in for the framework's key-value table: values under a key, kept apart for each user id.
 */
public class KeyValueHashTable {

    private final String tableName;
    private final String uid;

    public KeyValueHashTable(String tableName, String uid) {
        this.tableName = tableName;
        this.uid = uid;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tableName + " (uid TEXT NOT NULL, key TEXT NOT NULL, value TEXT, PRIMARY KEY (uid, key))");
    }

    protected void put(SQLiteDatabase db, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("key", key);
        values.put("value", value);
        db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The value of the key, with true when it was stored under another user id; with alwaysReset
     * such values are deleted instead and null comes back. Null when nothing is stored.
     */
    protected Pair<String, Boolean> get(SQLiteDatabase db, String key, boolean alwaysReset) {
        String value = value(db, "uid = ? AND key = ?", uid, key);
        if (value != null) {
            return new Pair<>(value, false);
        }
        value = value(db, "key = ?", key);
        if (value == null) {
            return null;
        }
        if (alwaysReset) {
            db.delete(tableName, "key = ? AND uid <> ?", new String[] {key, uid});
            return null;
        }
        return new Pair<>(value, true);
    }

    private String value(SQLiteDatabase db, String selection, String... args) {
        try (Cursor cursor = db.query(tableName, new String[] {"value"}, selection, args, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
