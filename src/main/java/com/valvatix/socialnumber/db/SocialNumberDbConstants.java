package com.valvatix.socialnumber.db;

/**
 * Table and column names of the database.
 */
public class SocialNumberDbConstants {

	/**
	 * Holds the name of the category table and of its columns.
	 * 
	 */
	public static class Category {

		/**
		 * Renaming any of these changes the schema only on fresh installs or after a version bump.
		 */
		public static final String TABLE = "tbl_Category";

		public static final String GROUP_ID = "groupId";

		public static final String NAME = "name";

		public static final String DESCRIPTION = "description";

		public static final String FORMAT = "format";

		public static final String DEPTH = "depth";
		public static final String WEIGHT = "weight";
	}
}
