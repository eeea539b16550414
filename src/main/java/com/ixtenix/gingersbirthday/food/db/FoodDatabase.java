/*
 * Opens the SQLite file "food.db" at schema version 2, holding one key-value table for food pack
 * state scoped to a user id. On first creation the table builds itself; callers reach it through
 * getStateTable.
 */
package com.ixtenix.gingersbirthday.food.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.db.DatabaseSupport;

/**
 * State of all the food packs.
 */
public class FoodDatabase extends DatabaseSupport {

    private static final String TAG = FoodDatabase.class.getName();

    private static final String DATABASE_NAME = "food.db";
    private static final int DATABASE_VERSION = 2;

    private final FoodPackStateTable stateTable;

    public FoodDatabase(final Context context, final String uid) {
        super(context, DATABASE_NAME, DATABASE_VERSION);

        // The uid given by the caller scopes every row this table reads or writes.
        stateTable = new FoodPackStateTable(uid);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Logger.debug(TAG, "Creating database version=" + DATABASE_VERSION);
        stateTable.createTable(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVer, final int newVer) {
    }

    public FoodPackStateTable getStateTable() {
        return stateTable;
    }
}
