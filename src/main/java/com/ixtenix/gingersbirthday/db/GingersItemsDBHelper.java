/*
 * Manages the SQLite database "gingers_items", which has two tables: one of unlocked snacks and
 * one of unlocked candles. Each row stores an item name, its category as text and a millisecond
 * timestamp. onCreate creates both tables and then seeds the default items. The reset methods drop
 * one table, create it again and reseed it, which discards every row added later. The tables have
 * to exist before the seeding helpers insert into them.
 */
package com.ixtenix.gingersbirthday.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtenix.gingersbirthday.Main;

import java.util.Date;

public class GingersItemsDBHelper extends SQLiteOpenHelper {

	///////////////////////////////////
	// CONSTANTS
	///////////////////////////////////
	private static final String DATABASE_NAME = "gingers_items";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which here leaves both tables
	 * unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	// Unlocked snacks
	public static final String SNACKS_TABLE_NAME = "UNLOCKED_SNACKS";
	/**
	 * Both tables use the same primary key column name, and both also use the DATE column below.
	 */
	public static final String PRIMARY_KEY = "PK";
	public static final String SNACK_NAME = "SNACK_NAME";
	public static final String SNACK_CATEGORY = "SNACK_CATEGORY";
	/**
	 * This column is declared as a timestamp, but it is filled with epoch milliseconds from
	 * Date.getTime().
	 */
	public static final String DATE = "DATE";

	// Unlocked candles
	public static final String CANDLE_TABLE_NAME = "UNLOCKED_CANDLES";
	public static final String CANDLE_NAME = "CANDLE_NAME";
	public static final String CANDLE_CATEGORY = "CANDLE_CATEGORY";

	// Snacks database create SQL statement
	private static final String SNACKS_DATABASE_CREATE = "create table " + 
	SNACKS_TABLE_NAME + " (" + 
	PRIMARY_KEY + " integer primary key autoincrement, " +
	SNACK_NAME + " varchar(50) not null," +
	SNACK_CATEGORY + " varchar(50) not null," +
	DATE + " timestamp);";

	// Candles database create SQL statement
	private static final String CANDLES_DATABASE_CREATE = "create table " + 
	CANDLE_TABLE_NAME + " (" + 
	PRIMARY_KEY + " integer primary key autoincrement, " +
	CANDLE_NAME + " varchar(50) not null," +
	CANDLE_CATEGORY + " varchar(50) not null," +
	DATE + " timestamp);";


	///////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////
	/**
	 * Constructor.
	 */
	public GingersItemsDBHelper(Main context) {
		// The cursor factory is null, so SQLite's default cursors are used; the context must be
		// the app's Main class.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}


	///////////////////////////////////
	// METHODS - SQLiteOpenHelper
	///////////////////////////////////
	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so the
		// seeding below happens once per install, apart from the resets.
		db.execSQL(SNACKS_DATABASE_CREATE);

		db.execSQL(CANDLES_DATABASE_CREATE);

		// A single Date is shared by both seeding calls, so every default row gets the same
		// timestamp.
		Date currentDate = new Date();

		// set default unlocked items
		addDefaultSnacks(db, currentDate);
		addDefaultCandles(db, currentDate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Reset unlocked snacks table to its default values.
	 */
	public void resetSnacksTable(SQLiteDatabase db) {
		// DROP TABLE without IF EXISTS throws if the table is missing, so the table must already
		// exist when this is called.
		db.execSQL("DROP TABLE " + SNACKS_TABLE_NAME);
		db.execSQL(SNACKS_DATABASE_CREATE);
		// The reseeded rows get the time of the reset, not the time the database was first
		// created.
		Date currentDate = new Date();
		addDefaultSnacks(db, currentDate);
	}

	/**
	 * Reset unlocked candles table to its default values.
	 */
	public void resetCandlesTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + CANDLE_TABLE_NAME);
		db.execSQL(CANDLES_DATABASE_CREATE);
		Date currentDate = new Date();
		addDefaultCandles(db, currentDate);
	}

	/**
	 * Add default snacks.
	 */
	private void addDefaultSnacks(SQLiteDatabase db, Date date) {
		// There are 16 defaults, four in each of FRUIT, VEGETABLE, SWEETS and OTHER.
		SnackItem snackItems[] = {
				new SnackItem("banana", SnackItem.SnackCategory.FRUIT), 
				new SnackItem("cherry", SnackItem.SnackCategory.FRUIT),
				new SnackItem("kiwi", SnackItem.SnackCategory.FRUIT),
				new SnackItem("coconut", SnackItem.SnackCategory.FRUIT),
				new SnackItem("carrot", SnackItem.SnackCategory.VEGETABLE),
				new SnackItem("broccoli", SnackItem.SnackCategory.VEGETABLE),
				new SnackItem("pepper", SnackItem.SnackCategory.VEGETABLE),
				new SnackItem("onion", SnackItem.SnackCategory.VEGETABLE),
				new SnackItem("chocolate-cake", SnackItem.SnackCategory.SWEETS),
				new SnackItem("lollipop", SnackItem.SnackCategory.SWEETS), 
				new SnackItem("croissant", SnackItem.SnackCategory.SWEETS),
				new SnackItem("easter-bunny", SnackItem.SnackCategory.SWEETS),
				new SnackItem("fries", SnackItem.SnackCategory.OTHER),
				new SnackItem("pizza", SnackItem.SnackCategory.OTHER),
				new SnackItem("pretzel", SnackItem.SnackCategory.OTHER),
				new SnackItem("fishbone", SnackItem.SnackCategory.OTHER)
		};

		for(int i = 0; i < snackItems.length; i++) {
			ContentValues cv = new ContentValues();
			// The primary key is left out of the values, so SQLite assigns it through
			// autoincrement.
			cv.put(GingersItemsDBHelper.SNACK_NAME, snackItems[i].getName());
			// The category is stored as its toString() text, so it can be matched back to the enum
			// only if that text stays stable.
			cv.put(GingersItemsDBHelper.SNACK_CATEGORY, snackItems[i].getSnackCategory().toString());
			cv.put(GingersItemsDBHelper.DATE, date.getTime());
			db.insert(SNACKS_TABLE_NAME, null, cv);
		}
	}

	/**
	 * Add default candles.
	 */
	private void addDefaultCandles(SQLiteDatabase db, Date date) {
		// NORMAL is the only candle category seeded here; the others appear in
		// GingersItemUnlockingQueue.
		CandleItem candleItems[] = {
				new CandleItem("candleNormal", CandleItem.CandleCategory.NORMAL)
		};

		for(int i = 0; i < candleItems.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put(GingersItemsDBHelper.CANDLE_NAME, candleItems[i].getName());
			// CandleCategory does not override toString, so the stored text is the constant name,
			// for example "NORMAL".
			cv.put(GingersItemsDBHelper.CANDLE_CATEGORY, candleItems[i].getCandleCategory().toString());
			cv.put(GingersItemsDBHelper.DATE, date.getTime());
			db.insert(CANDLE_TABLE_NAME, null, cv);
		}
	}
}
