/*
 * executeInTransaction commits only when the callback returns without throwing; either way the
 * transaction ends, under the helper's lock.
 */
package com.ixtenix.talkingfriends.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the framework's database helper: a SQLiteOpenHelper that runs work in a
 * transaction.
 */
public abstract class DatabaseSupport extends SQLiteOpenHelper {

    public interface Callback<T> {
        T execute(SQLiteDatabase db);
    }

    public DatabaseSupport(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public synchronized <T> T executeInTransaction(Callback<T> callback) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            T result = callback.execute(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
