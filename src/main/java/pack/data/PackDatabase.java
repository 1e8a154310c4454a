/*
 * Stores local records in a SQLite database named pack_purchase at version 5, which holds five
 * tables. One table keeps purchase flags by name; the others keep like counts, download counts,
 * bookmarks with a category, and view counts, each looked up by a mod id. Insert methods each add
 * one row and then close the database. Lookup methods return either the first matching row's value
 * or a comma-joined list. Delete methods remove likes and bookmarks by mod id. Because no table
 * has a unique constraint on the looked-up value except the download and view keys, repeated
 * inserts can leave several rows for the same id.
 */
package pack.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PackDatabase extends SQLiteOpenHelper {


	public PackDatabase(Context context) {
		// Raising the version number from 5 makes SQLiteOpenHelper call onUpgrade on devices that
		// already have the database.
		super(context, "pack_purchase", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every value column is TEXT, so counts are stored as text and the count getters convert
		// them back with getInt.
		String CREATE_PRODUCTS_TABLE = "CREATE TABLE pack_purchase (id "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT,is_purchase TEXT)";
		String CREATE_LIKE_DISLIKE_TABLE = "CREATE TABLE table_like_dislike (id_ld "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "like_count TEXT,mod_id TEXT)";
		String CREATE_DOWNLOAD_TABLE = "CREATE TABLE table_download (modd_id "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "down_count TEXT,mods_did TEXT)";
		String CREATE_BOOKMARK_TABLE = "CREATE TABLE table_bookmark (id_b "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "mod_id TEXT,m_cat TEXT)";
		String CREATE_VIEW_TABLE = "CREATE TABLE table_view (mod_vid "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "view_count TEXT,mods_vid TEXT)";

		db.execSQL(CREATE_PRODUCTS_TABLE);
		db.execSQL(CREATE_LIKE_DISLIKE_TABLE);
		db.execSQL(CREATE_DOWNLOAD_TABLE);
		db.execSQL(CREATE_BOOKMARK_TABLE);
		db.execSQL(CREATE_VIEW_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each table is dropped before onCreate runs again, because CREATE TABLE fails on a table
		// that already exists; as a result, any version change discards all stored rows.
		db.execSQL("DROP TABLE IF EXISTS pack_purchase");
		db.execSQL("DROP TABLE IF EXISTS table_like_dislike");
		db.execSQL("DROP TABLE IF EXISTS table_download");
		db.execSQL("DROP TABLE IF EXISTS table_bookmark");
		db.execSQL("DROP TABLE IF EXISTS table_view");

		onCreate(db);
	}


	// Insert
	public void savePurchase(String name, boolean status) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Android binds the Boolean as the integer 1 or 0, which the TEXT column keeps as text.
		values.put("is_purchase", status);

		// 3. insert
		db.insert("pack_purchase", // table
				null, //nullColumnHack
				values); // key/value -> keys = column names/ values = column values

		// 4. close
		db.close();
	}

	/**
	 * Each call adds a new row, so calling it twice for one mod id leaves two rows, and
	 * getLikeCount reads only the first.
	 */
	public void insertLike(String modid, String like_count) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("mod_id", modid);
		values.put("like_count", like_count);

		db.insert("table_like_dislike", // table
				null, //nullColumnHack
				values); // key/value -> keys = column names/ values = column values

		// 4. close
		db.close();
	}


	public void insertDownload(String modid, String down) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// The mod id goes into modd_id, the INTEGER PRIMARY KEY, and mods_did stays null. Every
		// download lookup and getDownloadIds reads that same column. A repeated or non-integer id
		// makes insert return -1 instead of adding a row.
		values.put("modd_id", modid);
		values.put("down_count", down);



		// 3. insert
		db.insert("table_download", // table
				null, //nullColumnHack
				values); // key/value -> keys = column names/ values = column values

		// 4. close
		db.close();
	}



	public void insertBookmark(String modid, String category) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// Bookmarks are keyed by mod_id with no uniqueness, so the lookups and deleteBookmark may
		// see several rows for one id.
		values.put("mod_id", modid);
		values.put("m_cat", category);



		// 3. insert
		db.insert("table_bookmark", // table
				null, //nullColumnHack
				values); // key/value -> keys = column names/ values = column values

		// 4. close
		db.close();
	}



	public void insertView(String modid, String viewCount) {

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// As with downloads, the id is written to the primary-key column mod_vid, while mods_vid
		// stays null.
		values.put("mod_vid", modid);
		values.put("view_count", viewCount);



		// 3. insert
		db.insert("table_view", // table
				null, //nullColumnHack
				values); // key/value -> keys = column names/ values = column values

		// 4. close
		db.close();
	}


	//FInd Purchase
	public String findPackByName(String name) {
		// get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// The result is the name column of the first matching row, which equals the argument, or
		// null when no row matches, so callers can only learn whether a purchase row exists.
		String strName = "";


		Cursor cursor = null;
		try {
			// cursor point to a location in your results
			cursor = db.query(
					"pack_purchase",
					new String[]{"id", "name", "is_purchase"},
					"name=?",
					new String[]{name},
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.getColumnCount() >= 0) {
					cursor.moveToFirst();
					strName = cursor.getString(1);
					cursor.close();
				} else {
					strName = null;
					cursor.close();
				}

			} else {
				strName = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return strName;
	}

	public String findViewModId(String name) {
		// get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		String strName = "";


		Cursor cursor = null;
		try {
			// cursor point to a location in your results
			cursor = db.query(
					"table_view",
					new String[]{"mods_vid", "mod_vid"},
					"mod_vid=?",
					new String[]{name},
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// Index 1 in the projection is mod_vid, the column being matched, so a hit returns
				// the argument itself.
				if (cursor.getColumnCount() >= 0) {
					cursor.moveToFirst();
					strName = cursor.getString(1);
					cursor.close();
				} else {
					strName = null;
					cursor.close();
				}

			} else {
				strName = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return strName;
	}


	/**
	 * Returns the first matching row's like_count converted by SQLite, so stored text "12" reads
	 * as 12; with no matching row the result is 0.
	 */
	public int getLikeCount(String mid) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT like_count FROM table_like_dislike WHERE mod_id=?", new String[]{mid});
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("like_count"));
		}
		cursor.close();
		return count;
	}


	/**
	 * Works like getLikeCount, but reads down_count for rows whose modd_id matches.
	 */
	public int getDownloadCount(String mid) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT down_count FROM table_download WHERE modd_id=?", new String[]{mid});
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("down_count"));
		}
		cursor.close();
		return count;
	}


	/**
	 * Works like getLikeCount, but reads view_count for rows whose mod_vid matches.
	 */
	public int getViewCount(String mid) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT view_count FROM table_view WHERE mod_vid=?", new String[]{mid});
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("view_count"));
		}
		cursor.close();
		return count;
	}

	public String getDownloadIds() {
		String downloadIds = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// Column 0 of SELECT * is modd_id, the first declared column, so rows with ids 3 and 7
		// give "3,7"; an empty table returns null, not "".
		Cursor cursor = db.rawQuery("SELECT * FROM table_download", null);
		List<String> linkedlist = new ArrayList<>();
		if (cursor.moveToFirst()) {
			do {
				linkedlist.add(cursor.getString(0));
				if (downloadIds == null) {
					downloadIds = cursor.getString(0);
				} else {
					downloadIds = downloadIds + "," + cursor.getString(0);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return downloadIds;
	}

	public String getLikeModId(String name) {
		// get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		String strName = "";


		Cursor cursor = null;
		try {
			// cursor point to a location in your results
			cursor = db.query(
					"table_like_dislike",
					new String[]{"id_ld", "mod_id"},
					"mod_id=?",
					new String[]{name},
					null, null, null, null);
			// Index 1 of the projection is mod_id, so a hit returns the argument and a miss
			// returns null.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.getColumnCount() >= 0) {
					cursor.moveToFirst();
					strName = cursor.getString(1);
					cursor.close();
				} else {
					strName = null;
					cursor.close();
				}

			} else {
				strName = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return strName;
	}

	public String getDownloadModDid(String name) {
		// get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		String strName = "";


		Cursor cursor = null;
		try {
			// cursor point to a location in your results
			cursor = db.query(
					"table_download",
					new String[]{"mods_did", "modd_id"},
					"modd_id=?",
					new String[]{name},
					null, null, null, null);
			// Index 1 of this projection is modd_id, the key being matched, not mods_did.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.getColumnCount() >= 0) {
					cursor.moveToFirst();
					strName = cursor.getString(1);
					cursor.close();
				} else {
					strName = null;
					cursor.close();
				}

			} else {
				strName = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return strName;
	}


	public String getBookmarkIds() {
		String bookmarkIds = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// Column 1 of SELECT * is mod_id, so each bookmark row adds its mod id to the list, and
		// duplicate rows repeat the id.
		Cursor cursor = db.rawQuery("SELECT * FROM table_bookmark", null);
		List<String> linkedlist = new ArrayList<>();
		if (cursor.moveToFirst()) {
			do {
				linkedlist.add(cursor.getString(1));
				if (bookmarkIds == null) {
					bookmarkIds = cursor.getString(1);
				} else {
					bookmarkIds = bookmarkIds + "," + cursor.getString(1);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return bookmarkIds;
	}

	public String findBookmarkByModId(String name) {
		// get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		String strName = "";


		Cursor cursor = null;
		try {
			// cursor point to a location in your results
			cursor = db.query(
					"table_bookmark",
					new String[]{"id_b", "mod_id"},
					"mod_id=?",
					new String[]{name},
					null, null, null, null);
			// As in the other lookups, index 1 is the matched mod_id, so the return value signals
			// presence.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.getColumnCount() >= 0) {
					cursor.moveToFirst();
					strName = cursor.getString(1);
					cursor.close();
				} else {
					strName = null;
					cursor.close();
				}

			} else {
				strName = null;
			}
		} catch (Exception ex) {
			// Any exception from the query, or from the close in finally, is caught and reported
			// as null, the same as no match.
			strName = null;
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				strName = null;
			}
		}
		return strName;
	}

	public String getBookmarkCategory(String name) {
		// get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		String strName = "";


		Cursor cursor = null;
		try {
			// cursor point to a location in your results
			cursor = db.query(
					"table_bookmark",
					new String[]{"id_b", "mod_id", "m_cat"},
					"mod_id=?",
					new String[]{name},
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.getColumnCount() >= 0) {
					cursor.moveToFirst();
					// Index 2 is m_cat, taken from the first matching row; it is also null when
					// that row stored no category.
					strName = cursor.getString(2);
					cursor.close();
				} else {
					strName = null;
					cursor.close();
				}

			} else {
				strName = null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return strName;
	}


	//DEL ETE BOOK MARK
	public boolean deleteBookmark(String bookmarkId) {
		boolean result = false;
		SQLiteDatabase db = this.getReadableDatabase();

		// Removes every row with this mod_id and returns true if at least one row was deleted.
		int rowsDeleted = db.delete("table_bookmark", "mod_id=?", new String[]{bookmarkId});
		if (rowsDeleted > 0)
			result = true;
		return result;
	}

	/**
	 * Removes every like row with this mod_id and reports true when at least one row was deleted.
	 */
	public boolean deleteLike(String likeId) {
		boolean result = false;
		SQLiteDatabase db = this.getReadableDatabase();

		int rowsDeleted = db.delete("table_like_dislike", "mod_id=?", new String[]{likeId});
		if (rowsDeleted > 0)
			result = true;
		return result;
	}

}
