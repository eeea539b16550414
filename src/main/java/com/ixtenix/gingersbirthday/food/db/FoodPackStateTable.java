/*
 * Stores the whole FoodState as a single Gson JSON string under one fixed key in a user-scoped
 * key-value table. putState serialises and writes it. loadState reads it back along with the flag
 * from the base table's get, and returns null both when nothing is stored and when the stored text
 * cannot be parsed.
 */
package com.ixtenix.gingersbirthday.food.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.food.FoodState;
import com.ixtenix.talkingfriends.db.KeyValueHashTable;

import org.springframework.util.StringUtils;

public class FoodPackStateTable extends KeyValueHashTable {

    private static final String TAG = FoodPackStateTable.class.getName();

    private static final String TABLE_NAME = "state";

    private static final String KEY_STATE = "state";

    public FoodPackStateTable(final String uid) {
        super(TABLE_NAME, uid);
    }

    public void putState(final SQLiteDatabase db, final FoodState state) {
        final String stateJson = new Gson().toJson(state);
        // Throws IllegalArgumentException before writing if the JSON has no text, so a blank value
        // is never stored.
        Preconditions.checkArgument(StringUtils.hasText(stateJson));
        put(db, KEY_STATE, stateJson);

        Logger.debug(TAG, "State saved; " + state);
    }

    public Pair<FoodState, Boolean> loadState(final SQLiteDatabase db, boolean alwaysReset) {
        // alwaysReset goes unchanged to the base table, and the boolean it returns is passed back
        // as the pair's second value.
        final Pair<String, Boolean> pair = get(db, KEY_STATE, alwaysReset);

        if (pair == null) {
            return null;
        }

        FoodState state;
        try {
            state = new Gson().fromJson(pair.first, FoodState.class);
        } catch (final JsonSyntaxException e) {
            // A corrupt row is logged and reported as null, the same as a missing one, so callers
            // cannot tell the two apart.
            Logger.error(TAG, "State is not parsable", e);
            return null;
        }

        return new Pair<>(state, pair.second);
    }

}
