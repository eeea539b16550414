/*
 * Writes food state on its own background HandlerThread and reads it on the caller's thread, both
 * inside database transactions. Each save queues a write of a copy of the state, then schedules
 * the database to close a minute after that write. A new save first cancels any close still
 * pending, so a burst of saves keeps the database open until a minute after the last one.
 */
package com.ixtenix.gingersbirthday.food.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Pair;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.gingersbirthday.food.FoodState;

public class FoodSaveStateHelper {

    private static final String TAG = FoodSaveStateHelper.class.getName();

    private static final String HANDLER_NAME = "FoodSaveStateHelper";

    private static final String STATE_URL = "http://api.example/rest/talkingFriends/v1/vca/report-transactions/";
    private static final String SIGNATURE_MAGIC = "SIGNATURE_MAGIC_PLACEHOLDER";

    private static final int SEND_TIMEOUT_MS = 30000;

    /**
     * 60 × 1000 = 60000 ms, counted from the end of the most recent queued write.
     */
    private static final long DATABASE_CLOSE_AFTER_MS = 60 * 1000;

    private final Handler handler;

    private final Context context;


    private final FoodDatabase database;
    private final Runnable dbCloser;

    public FoodSaveStateHelper(final Context context) {
        this.context = context;
        Preconditions.checkNotNull(context, "context must not be null");

        final HandlerThread handlerThread = new HandlerThread(HANDLER_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // Posted tasks run one at a time in posting order on this one thread, so saves land in the
        // order they were requested.
        handler = new Handler(handlerThread.getLooper());

        database = new FoodDatabase(context, FelisCore.getEnvironmentInfo().getUid());

        dbCloser = () -> getDatabase().close();
    }

    public void postSaveStateChange(final FoodState newState) {
        // Cancels only a close that has not run yet. For example, with saves at 0 s and 10 s, the
        // second call drops the first closer, and the database closes near 70 s.
        handler.removeCallbacks(dbCloser);

        // The queued write uses a copy taken at call time, not the caller's object.
        final FoodState stateCopy = new FoodState(newState);

        final Runnable task = () -> {
            saveStateChange(stateCopy);

            handler.postDelayed(dbCloser, DATABASE_CLOSE_AFTER_MS);
        };

        handler.post(task);
    }

    private void saveStateChange(final FoodState state) {

        getDatabase().executeInTransaction(db -> {
            getDatabase().getStateTable().putState(db, state);
            return null;
        });
    }

    public Pair<FoodState, Boolean> loadState(boolean alwaysReset) {
        // Runs on the calling thread, not the handler, and returns null as the table does when
        // nothing usable is stored.
        return getDatabase().executeInTransaction(db -> getDatabase().getStateTable().loadState(db, alwaysReset));
    }

    public FoodDatabase getDatabase() {
        return database;
    }

}
