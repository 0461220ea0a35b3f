/*
 * Wraps one SQLite database, reached through a DatabaseHelper, with generic insert, delete, query
 * and update calls that each take the table name as a parameter. The constructor only builds the
 * helper. open must run before any other call, because every method except createTable uses the db
 * field that open sets, and close releases the helper. The row-id methods match a column literally
 * named id, while the column-filter methods bind the filter value as a ? argument.
 */
package info.milara.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import info.milara.core.sqlite.DatabaseHelper;

public class DBAdapter {

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	// ---open the database---
	public DBAdapter open() throws SQLException {
		try {
			// If a writable handle cannot be obtained, open falls back to a read-only one, so
			// later insert, delete and update calls can then fail.
			db = DBHelper.getWritableDatabase();
		} catch (SQLException e) {
			db = DBHelper.getReadableDatabase();
		}
		return this;
	}

	// ---close the database---
	public void close() {
		DBHelper.close();
	}

	public void createTable(String sqlCreate) {
		if (db != null) {
			db.execSQL(sqlCreate);
		}
	}

	// ---insert an object---
	public long insertObj(ContentValues initialValues, String _tableNme) {
		return db.insert(_tableNme, null, initialValues);
	}

	// ---delete an object---
	public boolean deleteObjById(String _tableNme, long rowId) {
		return db.delete(_tableNme, "id" + "=" + rowId, null) > 0;
	}

	// ---delete an object by column---
	public boolean deleteObjByColumn(String _tableNme, String columnNme,
			String filter) {
		return db.delete(_tableNme, columnNme + "=?", new String[] { filter }) > 0;
	}
	public boolean deleteAllObj( String _tableNme) {
		return db.delete(_tableNme, null,  null) > 0;
	}
	// ---retrieves all objects of a table---
	public Cursor getAllObj(String _tableNme, String[] columns) {
		return db.query(_tableNme, columns, null, null, null, null, null);
	}

	// ---retrieves a particular object---
	public Cursor getObjById(String _tableNme, String[] columns, long rowId)
			throws SQLException {
		Cursor c = db.query(true, _tableNme, columns, "id" + "=" + rowId,
				null, null, null, null, null);
		// moveToFirst lets the caller read columns at once. When nothing matches, it returns false
		// and the cursor stays empty, so check the row count before reading.
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// ---retrieves a particular object by column---
	public Cursor getObjByColumn(String _tableNme, String[] columns,
			String columnNme, String filter) throws SQLException {
		Cursor c = db.query(true, _tableNme, columns, columnNme + "=?",
				new String[] { filter }, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// ---updates an object by column---
	public boolean updateObjByColumn(String _tableNme, String columnNme,
			String filter, ContentValues args) throws Exception {
		return db.update(_tableNme, args, columnNme + "=?", new String[] { filter }) > 0;
	}
}
