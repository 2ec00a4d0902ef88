/*
 * Creates and maintains the local SQLite database holding a single category table, built from the
 * names in SocialNumberDbConstants.Category. The framework calls onCreate the first time the
 * database is opened and onUpgrade when the stored version is below DATABASE_VERSION. addCategory
 * and deleteAllCategories each open the writable database, make one change and close it again.
 * SocialNumberDbBase keeps a shared instance of this helper and reads rows back through it.
 */
package com.valvatix.socialnumber.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvatix.socialnumber.pojos.GroupCategory;

public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "SocialNumberDb";
	private static int DATABASE_VERSION = 1;
	private String CREATE_CATEGORY_TABLE;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// groupId is the INTEGER PRIMARY KEY, so inserting a category whose group id is already
		// stored adds nothing (insert returns -1). Every other column, depth and weight included,
		// is stored as TEXT.
		CREATE_CATEGORY_TABLE = "CREATE TABLE "
				+ SocialNumberDbConstants.Category.TABLE
				+ "("
				+ SocialNumberDbConstants.Category.GROUP_ID
				+ " INTEGER PRIMARY KEY," + SocialNumberDbConstants.Category.NAME
				+ " TEXT," + SocialNumberDbConstants.Category.DESCRIPTION
				+ " TEXT  ," + SocialNumberDbConstants.Category.FORMAT + " TEXT," + SocialNumberDbConstants.Category.DEPTH
				+ " TEXT," + SocialNumberDbConstants.Category.WEIGHT
				+ " TEXT)";
		db.execSQL(CREATE_CATEGORY_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored category: the table is dropped and rebuilt empty with
		// the current schema.
		db.execSQL("DROP TABLE IF EXISTS " + SocialNumberDbConstants.Category.TABLE);
		onCreate(db);
	}

	// Adding new category
	public void addCategory(GroupCategory categoty) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(SocialNumberDbConstants.Category.GROUP_ID,
				categoty.getGroupId()); // Group id
		values.put(SocialNumberDbConstants.Category.NAME, categoty.getName()); // Name
		values.put(SocialNumberDbConstants.Category.DEPTH, categoty.getDepth()); // Depth
		values.put(SocialNumberDbConstants.Category.FORMAT, categoty.getFormat()); // Format
		values.put(SocialNumberDbConstants.Category.WEIGHT, categoty.getWeight()); // Weight
		values.put(SocialNumberDbConstants.Category.DESCRIPTION,
				categoty.getDescription()); // Description
		// Inserting Row
		db.insert(SocialNumberDbConstants.Category.TABLE, null, values);
		db.close(); // Closing database connection
	}

	public void deleteAllCategories() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row but keeps the table.
		db.delete(SocialNumberDbConstants.Category.TABLE, null, null);
		db.close();
	}
}
