/*
 * Holds the string names of a SQLite database and of one table and its columns, grouped into
 * nested classes so callers write DatabaseConstants.PopularGroupCategories.TABLE.
 */
package com.valvatix.socialnumber.utils;

public class DatabaseConstants {
	
	public static class Database {
		/**
		 * Two different names: one carries the .sqlite extension and the other has none.
		 */
		public static final String SOCIAL_NUMBER_STORED_DB_NAME = "Social.sqlite";
		public static final String SOCIAL_NUMBER_DB_NAME = "MALL_DB";
	
	}

	public class PopularGroupCategories {
		public static final String TABLE = "popularGroupCategories";
		public static final String GROUP_ID = "id";
		public static final String GROUP_TID = "tid";
		public static final String GROUP_VID = "vid";
		public static final String GROUP_NAME = "name";
		public static final String GROUP_DESCRIPTION = "description";
		public static final String GROUP_FORMAT = "format";
		public static final String GROUP_WEIGHT = "weight";
		public static final String GROUP_DEPTH = "depth";
		public static final String GROUP_PARENTS= "parents";
			
	}
	
}
