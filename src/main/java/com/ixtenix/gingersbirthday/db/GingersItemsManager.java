/*
 * Tracks which candle and snack rewards a player has unlocked, keeping in-memory lists in step
 * with two SQLite tables. The constructor loads both tables once. After that, each unlock appends
 * to the matching list and inserts a row, opening and closing the database around every write.
 * Rewards come from one shared item queue in two ways: by puzzle progress, one position per level,
 * with a notification bubble that showUnlockNotifyMessage fires later; or by per-type cursors that
 * skip over items of the other type. The class also builds the shuffled snack list for the feeding
 * minigame.
 */
package com.ixtenix.gingersbirthday.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthday.gamelogic.UserProgress;
import com.ixtenix.gingersbirthday.notifications.ItemUnlockNotifyMessage;
import com.ixtenix.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GingersItemsManager {
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;
    /**
     * Ordered reward list shared by the puzzle path and both per-type cursors; position n is the
     * reward for puzzle progress n+1.
     */
    public GingersItemUnlockingQueue unlockItemsQueue = new GingersItemUnlockingQueue();
    /**
     * These lists hold the rows read at construction plus anything unlocked since, appended in
     * unlock order.
     */
    public List<CandleItem> unlockedCandles = new LinkedList<CandleItem>();
    public List<SnackItem> unlockedSnacks = new LinkedList<SnackItem>();
    /**
     * Bubble built by the latest unlockNextItem; each unlock replaces it and showing it clears it,
     * so after unlockAllItems only the last item's bubble remains.
     */
    private ItemUnlockNotifyMessage bubble;
    private UserProgress userProgress;
    
    /**
     * Column order matters: cursorToSnackItem and cursorToCandleItem read the columns by position
     * 0 to 3.
     */
    private String[] allSnackColumns = {
        "PK",
        "SNACK_NAME",
        "SNACK_CATEGORY",
        "DATE"
    };
    private String[] allCandleColumns = {
        "PK",
        "CANDLE_NAME",
        "CANDLE_CATEGORY",
        "DATE"
    };

    /**
     * Next queue position the snack or candle scan examines. Each cursor only grows and lives only
     * in memory, so a new manager starts both at 0.
     */
    private int lastNonUnlockedSnackItemIndex = 0;
    private int lastNonUnlockedCandleItemIndex = 0;

    /**
     * The database is opened only for the two loads and closed again, so later writes reopen it
     * themselves.
     */
    public GingersItemsManager(Main main, UserProgress userProgress) {
        this.userProgress = userProgress;
        this.dbHelper = new GingersItemsDBHelper(main);
        
        open();
        
        unlockedCandles = getAllUnlockedCandlesFromDB();
        Logger.debug("DB", unlockedCandles.toString());
        unlockedSnacks  = getAllUnlockedSnacksFromDB();
        Logger.debug("DB", unlockedSnacks.toString());
        
        close();
    }
    
    /**
     * Must run before database is used; every caller in this class pairs it with close().
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }
    
    /**
     * Unlocks the reward for the current puzzle level, so the caller must raise puzzle progress
     * first, as unlockNextPuzzleItem does. Progress 3 selects queue position 2. Both checks throw
     * IllegalStateException when progress is 0 or exceeds the queue length.
     */
    public void unlockNextItem() {
        int puzzleProgress = userProgress.getPuzzleProgress();
        Preconditions.checkState(puzzleProgress > 0, "Should be called after game progress increases");
        Preconditions.checkState(unlockItemsQueue.items.size() >= puzzleProgress,
                "No more candles to unlock on lvl: " + puzzleProgress);
        
        // list positions inside array are per 1 less then puzzle progress!!!
        GingersItem item = unlockItemsQueue.items.get(puzzleProgress - 1);
        Logger.debug("unlockNextItem", "item no: " + puzzleProgress + " name " + item.getName());
        
        Bitmap itemIcon = null;
        if (item.getType() == GingersItem.ItemType.CANDLE) {
            unlockNextCandle((CandleItem) item);
            // Moves the candle index past this item, so unlockNextCandleItem starts after it.
            lastNonUnlockedCandleItemIndex = Math.max(lastNonUnlockedCandleItemIndex, puzzleProgress);
            itemIcon = DefaultImageLoader.loadCandleBitmap(item.getName());
        } else if (item.getType() == GingersItem.ItemType.SNACK) {
            unlockNextSnack((SnackItem) item);
            // Same for snacks: progress 3 moves the snack cursor to at least 3, just past position
            // 2.
            lastNonUnlockedSnackItemIndex = Math.max(lastNonUnlockedSnackItemIndex, puzzleProgress);
            itemIcon = DefaultImageLoader.loadSnackBitmap(item.getName());
        } else {
            // An unknown item type fails here, before anything is stored or shown.
            throw new RuntimeException("Undefined item type: " + item.getType());
        }
        
        // checkNotNull throws NullPointerException if no bitmap was loaded; by this point the item
        // is already stored.
        Preconditions.checkNotNull(itemIcon, "itemIcon is null");
        
        bubble = new ItemUnlockNotifyMessage(GingersBirthdayApplication.getMainActivity(), true);
        bubble.setItemIcon(itemIcon);
        bubble.setIsCandle(item.getType() == GingersItem.ItemType.CANDLE);
        // The bubble is not shown here; showUnlockNotifyMessage executes it later.
        bubble.queueOnStoppedQueue = true;
    }
    
    /**
     * Loops until puzzle progress equals the queue length, one level per pass. With 5 items and
     * progress 3, it unlocks positions 3 and 4 and leaves progress at 5; if progress already
     * reaches the length, nothing happens.
     */
    public void unlockAllItems() {
        Logger.debug("unlockAllItems", "unlock them all!!!");
        int puzzleProgress = userProgress.getPuzzleProgress();
        while (puzzleProgress < unlockItemsQueue.items.size()) {
            Logger.debug("unlockAllItems", "start unlocking item " + puzzleProgress);
            unlockNextPuzzleItem();
            puzzleProgress = userProgress.getPuzzleProgress();
        }
    }
    
    /**
     * Progress is raised before unlockNextItem reads it, so from progress 0 this unlocks position
     * 0.
     */
    public void unlockNextPuzzleItem() {
        Logger.debug("unlockNextPuzzleItem", "unlock next one");
        userProgress.increasePuzzleProgress();
        unlockNextItem();
    }
    
    /**
     * Shows the pending bubble at most once; clearing it keeps a second call from showing it
     * again.
     */
    public void showUnlockNotifyMessage() {
        if (bubble != null) {
            bubble.exec();
            bubble = null;
        }
    }

    /**
     * The row stores the name, the unlock time in epoch milliseconds and the category's enum name,
     * which cursorToSnackItem reads back with valueOf. Nothing checks for duplicates, so the same
     * item can be added and inserted twice.
     */
    private void unlockNextSnack(SnackItem snackItem) {
        Preconditions.checkState(snackItem.getType() == GingersItem.ItemType.SNACK, 
                "Item is not a snack: " + snackItem);
        
        unlockedSnacks.add(snackItem);
        Date currentDate = new Date();
        ContentValues values = new ContentValues();
        values.put("SNACK_NAME", snackItem.getName());
        values.put("DATE", currentDate.getTime());
        values.put("SNACK_CATEGORY", snackItem.getSnackCategory().toString());
        
        open();
        database.insert("UNLOCKED_SNACKS", null, values);
        close();
    }

    /**
     * Mirrors unlockNextSnack for the candle table; the category is stored as its toString text,
     * which cursorToCandleItem passes to valueOf.
     */
    private void unlockNextCandle(CandleItem candleItem) {
        Preconditions.checkState(candleItem.getType() == GingersItem.ItemType.CANDLE, 
                "Item is not a candle: " + candleItem);
    
        unlockedCandles.add(candleItem);
        Date currentDate = new Date();
        ContentValues values = new ContentValues();
        values.put("CANDLE_NAME", candleItem.getName());
        values.put("DATE", currentDate.getTime());
        values.put("CANDLE_CATEGORY", candleItem.getCandleCategory().toString());
        
        open();
        database.insert("UNLOCKED_CANDLES", null, values);
        close();
    }
    
    /**
     * Requires open() first and reads every row in no requested order. On an empty table
     * moveToFirst leaves the cursor after the last row, so the loop is skipped and an empty list
     * is returned.
     */
    private List<SnackItem> getAllUnlockedSnacksFromDB() {
        List<SnackItem> unlockedSnacks = new LinkedList<SnackItem>();

        Cursor cursor = database.query(
                        "UNLOCKED_SNACKS",
                        allSnackColumns, null, null, null, null, null);
    
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SnackItem snackItem = cursorToSnackItem(cursor);
            unlockedSnacks.add(snackItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return unlockedSnacks;
    }
    
    /**
     * Same as getAllUnlockedSnacksFromDB, but for the candle table.
     */
    private List<CandleItem> getAllUnlockedCandlesFromDB() {
        List<CandleItem> unlockedCandles = new LinkedList<CandleItem>();
        
        Cursor cursor = database.query(
                        "UNLOCKED_CANDLES",
                        allCandleColumns, null, null, null, null, null);
    
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CandleItem snackItem = cursorToCandleItem(cursor);
            unlockedCandles.add(snackItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return unlockedCandles;
    }

    /**
     * Rebuilds an item from its name and category only. A stored category that is not a
     * SnackCategory constant makes valueOf throw IllegalArgumentException.
     */
    private SnackItem cursorToSnackItem(Cursor cursor) {
        Long pk = cursor.getLong(0);
        String name = cursor.getString(1);
        String snackCategoryStr = cursor.getString(2);
        Date date_unlocked = new Date(cursor.getLong(3));
        
        SnackItem.SnackCategory snackCategory = SnackItem.SnackCategory.valueOf(snackCategoryStr);
        return new SnackItem(name, snackCategory);
    }
    
    private CandleItem cursorToCandleItem(Cursor cursor) {
        Long pk = cursor.getLong(0);
        String name = cursor.getString(1);
        String snackCategoryStr = cursor.getString(2);
        Date date_unlocked = new Date(cursor.getLong(3));
        
        CandleItem.CandleCategory candleCategory = CandleItem.CandleCategory.valueOf(snackCategoryStr);
        return new CandleItem(name, candleCategory);
    }
    
    ////////////////// FOR SNACK FEEDING MINIGAME   ///////////////////////////
    
    public int getNumberOfUnlockedSnacks() {
        return unlockedSnacks.size();
    }
    
    /**     Returns randomized list of all unlocked snack items for snack minigame.
     * 
     *      Items are grouped by category, shuffled within each category and
     *  then shuffled again as a whole.
     * 
     * @return
     */
    public List<SnackItem> getRandomizedSnackItemsForSnackGame(){
        int numOfSnacks = getNumberOfUnlockedSnacks();
        // Fails with IllegalStateException when no snack is unlocked.
        Preconditions.checkState(numOfSnacks > 0, "numOfSnacks  must be > 0");
        Preconditions.checkState(unlockedSnacks.size() >= numOfSnacks, "numOfSnacks  must be > 0");
        
        // sort snack items according to category
        Map<SnackItem.SnackCategory, List<SnackItem>> snackItemsPerCategory =
                new EnumMap<SnackItem.SnackCategory, List<SnackItem>>(SnackItem.SnackCategory.class);
        
        // Every category gets a list up front, so the get below never returns null and an empty
        // category contributes nothing.
        for (SnackItem.SnackCategory category: SnackItem.SnackCategory.values()){
            snackItemsPerCategory.put(category, new LinkedList<SnackItem>());
        }
        
        // Resetting here clears willEatSnack from an earlier round, since SnackItem accepts that
        // value only while it is null.
        for (SnackItem snack : unlockedSnacks) {
            snackItemsPerCategory.get(snack.getSnackCategory()).add(snack);
            // reset snack items to neutral state
            snack.resetSnack();
        }
        Logger.debug("DB", "snackItemsPerCategory: "+snackItemsPerCategory.toString());
        
        // Each count is its category's full size, so the loops below take as many items as each
        // category holds.
        int numbersPerCategory[] = new int[SnackItem.SnackCategory.values().length];
        int j = 0;
        for (SnackItem.SnackCategory category: SnackItem.SnackCategory.values()){
            numbersPerCategory[j++] = snackItemsPerCategory.get(category).size();
        }
        
        List<SnackItem> chosenSnackItems = new ArrayList<SnackItem>();
        for (int i=0; i < SnackItem.SnackCategory.values().length; i++){
            List<SnackItem> items = snackItemsPerCategory.get(SnackItem.SnackCategory.values()[i]);
            // The permutation sets the index order within one category; the groups are appended in
            // enum order, VEGETABLE first.
            int permutations[] = Util.getRandomPermutation(items.size());
            Logger.debug("DB", "permutation: "+permutations);
            
            for(int k=0; k < numbersPerCategory[i]; k++){
                chosenSnackItems.add(items.get(permutations[k]));
            }
        }
        Logger.debug("DB", "chosenSnackItems: "+chosenSnackItems.toString());
        List<SnackItem> chosenSnackItemsPremutated = new LinkedList<SnackItem>();
        // A second permutation over the whole list mixes the categories: three sweets and two
        // fruits come out as five items in the order this permutation gives.
        int permutations[] = Util.getRandomPermutation(chosenSnackItems.size());
        for (int i=0; i < chosenSnackItems.size(); i++){
            chosenSnackItemsPremutated.add(chosenSnackItems.get(permutations[i]));
        }
        Logger.debug("DB", "chosenSnackItemsPremutated: "+chosenSnackItemsPremutated.toString());
        return chosenSnackItemsPremutated;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    public void resetSnacks(){
        // Resets only the table, through the helper; unlockedSnacks and the snack cursor keep
        // their values.
        open();
        ((GingersItemsDBHelper)(dbHelper)).resetSnacksTable(database);
        close();
    }

    public void resetCandles(){
        open();
        ((GingersItemsDBHelper)(dbHelper)).resetCandlesTable(database);
        close();
    }

    /**
     * Cursor-based unlock driven by game progress, not puzzle progress. If game progress is 4 and
     * the cursor is 2, the cursor jumps to 5; the method then skips non-snack items and unlocks
     * the first snack it finds. A queue of candle, snack, candle with cursor 0 and progress 0
     * unlocks position 1 and leaves the cursor at 2.
     */
    public void unlockNextSnackItem() {
        int currentLevel = userProgress.getGameProgress();
        // skip ahead to the item after the current game progress
        if (currentLevel > lastNonUnlockedSnackItemIndex) {
            lastNonUnlockedSnackItemIndex = currentLevel+1;
        }
        Logger.debug("unlockNextSnackItem", "try unlock item no: " + lastNonUnlockedSnackItemIndex);
        // At or past the end of the queue nothing is unlocked, so repeated calls do nothing.
        if (lastNonUnlockedSnackItemIndex >= unlockItemsQueue.items.size()) {
            return;
        }

        GingersItem item = unlockItemsQueue.items.get(lastNonUnlockedSnackItemIndex);

        while (item.getType() != GingersItem.ItemType.SNACK) {
            ++lastNonUnlockedSnackItemIndex;
            if (lastNonUnlockedSnackItemIndex >= unlockItemsQueue.items.size()) {
                return;
            }
            Logger.debug("unlockNextSnackItem", "try unlock item no: " + lastNonUnlockedSnackItemIndex);
            item = unlockItemsQueue.items.get(lastNonUnlockedSnackItemIndex);
        }
        
        Logger.debug("unlockNextSnackItem", "unlocking item: " + lastNonUnlockedSnackItemIndex 
                + " " + item.getName());
        unlockNextSnack((SnackItem) item);
        // Moving past the unlocked snack keeps the next call from storing it twice.
        ++lastNonUnlockedSnackItemIndex;
    }

    /**
     * Same as unlockNextSnackItem but for candles, with its own cursor; both scan the same queue,
     * and each ignores positions holding the other type.
     */
    public void unlockNextCandleItem() { 
        int currentLevel = userProgress.getGameProgress();
        // skip ahead to the item after the current game progress
        if (currentLevel > lastNonUnlockedCandleItemIndex) {
            lastNonUnlockedCandleItemIndex = currentLevel+1;
        }
        Logger.debug("unlockNextCandleItem", "try unlock item no: " + lastNonUnlockedCandleItemIndex);
        if (lastNonUnlockedCandleItemIndex >= unlockItemsQueue.items.size()) {
            return;
        }

        GingersItem item = unlockItemsQueue.items.get(lastNonUnlockedCandleItemIndex);

        while (item.getType() != GingersItem.ItemType.CANDLE) {
            ++lastNonUnlockedCandleItemIndex;
            if (lastNonUnlockedCandleItemIndex >= unlockItemsQueue.items.size()) {
                return;
            }
            Logger.debug("unlockNextCandleItem", "try unlock item no: " + lastNonUnlockedCandleItemIndex);
            item = unlockItemsQueue.items.get(lastNonUnlockedCandleItemIndex);
        }

        Logger.debug("unlockNextCandleItem", "unlocking item: " + lastNonUnlockedCandleItemIndex 
                + " " + item.getName());
        unlockNextCandle((CandleItem) item);
        ++lastNonUnlockedCandleItemIndex;
    }

    public void unlockAllSnacks() {
        Logger.debug("unlockAllSnacks", "unlock them all!!!");
        int currentLevel = userProgress.getGameProgress();
        
        // This skip repeats the one in unlockNextSnackItem, so the loop bound below is checked
        // against the advanced cursor.
        if (currentLevel > lastNonUnlockedSnackItemIndex) {
            lastNonUnlockedSnackItemIndex = currentLevel+1;
        }
        
        // The loop ends because each call moves the cursor forward at least one position or
        // returns with it at the end.
        while (lastNonUnlockedSnackItemIndex < unlockItemsQueue.items.size()) {
            unlockNextSnackItem();
        }
    }

    public void unlockAllCandles() {
        Logger.debug("unlockAllCandles", "unlock them all!!!");
        int currentLevel = userProgress.getGameProgress();
        
        if (currentLevel > lastNonUnlockedCandleItemIndex) {
            lastNonUnlockedCandleItemIndex = currentLevel+1;
        }

        // Same as the snack loop: each call advances the candle cursor or returns with it at the
        // end.
        while (lastNonUnlockedCandleItemIndex < unlockItemsQueue.items.size()) {
            unlockNextCandleItem();
        }
    }

}
