/*
 * Opens the app's SQLite database at version 1, creating its tables and indexes the first time,
 * and passes queries, inserts, updates and deletes straight through to one SQLiteDatabase kept in
 * a field. openRead, openWtire or init must run first to set that field, because every data method
 * uses it directly. Methods returning boolean report whether the call affected at least one row or
 * produced a positive row id. onUpgrade does nothing, so raising the version leaves the existing
 * schema unchanged.
 */
package info.milara.core.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set by openRead, openWtire or init and used by every data method below.
	 */
	private SQLiteDatabase db;
	private final static String DATABASE_NAME = "KukeSoft.db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is first created; "if not exists" keeps each
		// statement harmless if the table or index is already there.
		db.execSQL("CREATE TABLE if not exists favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "aid TEXT," + "cde TEXT," + "nme TEXT," + "typ TEXT,"
				+ "log TEXT," + "url TEXT," + "dsc TEXT," + "chr TEXT,"
				+ "reg TEXT," + "ulg TEXT," + "sal TEXT," + "dat TEXT"
				+ ");");
		db.execSQL("create table if not exists sys_user ("
				+ "_id integer primary key autoincrement,"
				+ "aid       text null," + "imei      text null,"
				+ "usrcde    text null," + "passwd    text null,"
				+ "appcde    text null," + "appurl    text null,"
				+ "defapp    text null," + "sessionid text null,"
				+ "ath       text null," + "ath_val   text null,"
				+ "onl       text null," + "onl_val   text null,"
				+ "sid       text null," + "sid_val   text null,"
				+ "islogin   text null," + "dat date null" + ");");
		db.execSQL("CREATE INDEX if not exists sysuserIndex1 ON sys_user ("
				+ "imei," + "usrcde" + ");");
		db.execSQL("create table if not exists sys_forum ("
				+ "_id integer primary key autoincrement,"
				+ "_serial INTEGER," + "aid text null," + "fid text null,"
				+ "nme text null," + "dsc text null," + "log text null,"
				+ "dat date null" + ");");
		db.execSQL("CREATE INDEX if not exists sysforumIndex1 ON sys_forum ("
				+ "aid," + "fid" + ");");
		db.execSQL("create table if not exists sys_cookie ("
				+ "_id integer primary key autoincrement,"
				+ "aid text null," + "cde text null," + "val text null,"
				+ "domain text null," + "path text null," + "dat date null"
				+ ");");
		db.execSQL("CREATE INDEX if not exists sys_cookieIndex1 ON sys_forum ("
				+ "aid" + ");");
		db.execSQL("create table if not exists sys_item ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "_serial INTEGER,"
				+ "itemid TEXT,"
				+ "annexa TEXT,"
				+ "annexb TEXT,"
				+ "annexc TEXT,"
				+ "annexd TEXT,"
				+ "annexe TEXT,"
				+ "remark TEXT,"
				+ "dat date null" + ");");
		db.execSQL("CREATE INDEX if not exists sysitemIndex1 ON sys_item ("
				+ "itemid" + ");");
		db.execSQL("CREATE TABLE if not exists sys_logs ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "imei TEXT,"
				+ "remark TEXT,"
				+ "datime timestamp"
				+ ");");
		db.execSQL("CREATE INDEX if not exists sys_logsIndex1 ON sys_logs ("
				+ "imei" + ");");
		
		// _sid is UNIQUE and not null, so inserting a duplicate or missing _sid fails and
		// SQLiteDatabase.insert returns -1.
		db.execSQL("CREATE TABLE if not exists sync_jobs ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "_sid TEXT UNIQUE not null,"
				+ "objtyp TEXT,"
				+ "cascde TEXT,"
				+ "insnme TEXT,"
	      + "paycde TEXT,"
	      + "inscpy TEXT,"
	      + "licplate TEXT,"
	      + "phono  TEXT,"
	      + "srvplc TEXT,"
	      + "remark TEXT,"
				+ "status TEXT,"
				+ "sync TEXT"
				+ ");");
		db.execSQL("CREATE INDEX if not exists sync_jobsIndex1 ON sync_jobs ("
				+ "objtyp,cascde" + ");");
		
		db.execSQL("CREATE TABLE if not exists sync_photo ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "imei TEXT,"
				+ "objtyp TEXT,"
				+ "cascde TEXT,"
				+ "filnme TEXT,"
				+ "datime TEXT" + ");");
		db.execSQL("CREATE INDEX if not exists sync_photoIndex1 ON sync_jobs ("
				+ "objtyp,cascde" + ");");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
	}

	// Returns null when the database could not be opened.
	public DatabaseHelper openRead() throws SQLException {
		// A failed open is caught and turns into a null return, so callers must check for null
		// rather than expect the declared exception.
		DatabaseHelper helper = null;
		try {
			this.db = this.getReadableDatabase();
			helper = this;
		} catch (SQLException ex) {
		}

		return helper;
	}

	// Returns null when the database could not be opened.
	public DatabaseHelper openWtire() throws SQLException {
		DatabaseHelper helper = null;
		try {
			this.db = this.getWritableDatabase();
			helper = this;
		} catch (SQLException ex) {
		}

		return helper;
	}

	@Override
	public void close() {
		super.close();
	}

	public boolean insertObj(ContentValues initialValues, String TableNme) {
		// insert yields the new row id or -1 on failure, so only a real new row gives true.
		return db.insert(TableNme, null, initialValues) > 0;
	}

	public long insert(String TableNme, String nullColumnHack,
			ContentValues initialValues) {
		// Returns the raw row id, -1 when the insert fails.
		return db.insert(TableNme, nullColumnHack, initialValues);
	}

	public boolean deleteObjById(String tablename, long rowId) {
		// The numeric id goes straight into the where clause, so no arguments are bound.
		return db.delete(tablename, "_id=" + rowId, null) > 0;
	}

	public boolean deleteObjByColumn(String tablename,String columnNme, String filter) {
		// The column name is concatenated and the value is bound to the placeholder.
		return db.delete(tablename, columnNme + "=?", new String[] { filter }) > 0;
	}

	public boolean deleteAllObj(String tablename) {
		// A null where clause deletes every row; an already empty table gives false.
		return db.delete(tablename, null, null) > 0;
	}

	public Cursor getAllObj(String TableNme, String[] columns) {
		return db.query(TableNme, columns, null, null, null, null, null);
	}

	public Cursor getAllObj(String TableNme, String[] columns, String condition) {
		// The third string is passed as ORDER BY; no rows are filtered out.
		return db.query(TableNme, columns, null, null, null, null, condition);
	}

	public Cursor getObjById(String TableNme, String[] columns, long rowId)
			throws SQLException {
		// Distinct query matching one id, with no grouping, ordering or limit.
		return db.query(true, TableNme, columns, "_id=" + rowId,
				null, null, null, null, null);
	}

	public Cursor getObjByColumn(String TableNme, String[] columns,
			String whereClause, String ordery) throws SQLException {
		// whereClause is used as raw SQL and ordery as the ORDER BY clause.
		return db.query(true, TableNme, columns, whereClause, null,
				null, null, ordery, null);
	}

	public Cursor getObjByColumn(String TableNme, String[] columns,
			String whereClause) throws SQLException {
		return db.query(true, TableNme, columns, whereClause, null,
				null, null, null, null);
	}

	public Cursor getObjByColumn(String TableNme, String[] columns,
			String whereClause, String[] whereArgs) throws SQLException {
		// whereArgs fill the ? placeholders in whereClause in order.
		return db.query(true, TableNme, columns, whereClause, whereArgs,
				null, null, null, null);
	}

	public boolean updateObjByColumn(String tablenme,String columnNme, String filter,
			ContentValues args) throws Exception {
		// Builds "column=?" so filter is bound as an argument rather than concatenated.
		String whereClause = columnNme + "=?";	
		return db.update(tablenme, args, whereClause, new String[] { filter }) > 0;
	}

	public boolean updateObjByColumn(String tablenme,ContentValues values, String filter) throws Exception {
		// filter is raw SQL with no bound arguments; a null filter updates every row.
		return db.update(tablenme, values, filter, null) > 0;
	}

	public boolean updateObjByColumn(String tablenme,String filter, ContentValues values)throws Exception {
		// Same call as the overload above, with the arguments in a different order.
		return db.update(tablenme, values, filter, null) > 0;
	}

	public boolean init() {
		// Opens the writable database and returns true, or throws if it cannot be opened.
		this.db = this.getWritableDatabase();
		return true;
	}
}
