/*
 * Gives the rest of the app one shared entry point to the category table. initSocialNumberDb must
 * run first to set the static instance and DatabaseHandler. After that, getInstance returns the
 * instance and getAllCategories reads every stored row back into GroupCategory objects. Both
 * static fields are replaced on each init call, so later callers see the objects from the latest
 * call.
 */
package com.valvatix.socialnumber.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvatix.socialnumber.pojos.GroupCategory;

import java.util.ArrayList;

public class SocialNumberDbBase {

	private static SocialNumberDbBase instance;
	private Context context;
	private static DatabaseHandler database;

	public SocialNumberDbBase(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Initializes the shared instance and its database handler.
	 * 
	 * @param context
	 *            The context used to open the database
	 */
	public static void initSocialNumberDb(Context context) {
		instance = new SocialNumberDbBase(context);
		database = new DatabaseHandler(context);
	}

	/**
	 * Returns null until initSocialNumberDb has been called.
	 */
	public static SocialNumberDbBase getInstance() {
		return instance;
	}

	/**
	 * Returns an empty list when the table has no rows, because moveToFirst is then false.
	 * Otherwise it builds one object per row, in the order the query yields them, reading every
	 * column back as a string, the integer group id included.
	 */
	public ArrayList<GroupCategory> getAllCategories() {
		String selectQuery = "SELECT * FROM " + SocialNumberDbConstants.Category.TABLE+";";
		SQLiteDatabase db = database.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		ArrayList<GroupCategory> categoriesList = new ArrayList<GroupCategory>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GroupCategory category = new GroupCategory();
				category.setName(cursor.getString(cursor
						.getColumnIndex(SocialNumberDbConstants.Category.NAME)));
				category.setGroupId(cursor.getString(cursor
						.getColumnIndex(SocialNumberDbConstants.Category.GROUP_ID)));
				category.setDepth(cursor.getString(cursor
						.getColumnIndex(SocialNumberDbConstants.Category.DEPTH)));
				category.setFormat(cursor.getString(cursor
						.getColumnIndex(SocialNumberDbConstants.Category.FORMAT)));
				category.setWeight(cursor.getString(cursor
						.getColumnIndex(SocialNumberDbConstants.Category.WEIGHT)));
				category.setDescription(cursor.getString(cursor
						.getColumnIndex(SocialNumberDbConstants.Category.DESCRIPTION)));
				// Adding category to list
				categoriesList.add(category);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return categoriesList;
	}

	public DatabaseHandler getDataBase() {
		return database;
	}
}
