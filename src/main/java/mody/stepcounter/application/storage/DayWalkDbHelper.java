/*
 * Stores per-hour walking records, one row per date and hour with step count and walk time, in a
 * SQLite table whose database file shares the table's name. Callers open the database themselves
 * and pass the SQLiteDatabase into each method, so the helper holds no connection of its own.
 * Writes go through insertHour, updateHour and the delete and reset methods. The query methods
 * return cursors that the caller reads and closes. Dates are stored as integers and compared with
 * =, < or BETWEEN, so every caller must use the same date encoding.
 */
package mody.stepcounter.application.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DayWalkDbHelper extends SQLiteOpenHelper {

	/**
	 * Also passed as the database file name in the constructor, so renaming it points the helper
	 * at a different database.
	 */
	private static String dayTableName = "DAY_WALK_COUNT";
	private static final String createTableSql = "CREATE TABLE "
			+ dayTableName
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "date INTEGER,"
			+ "hour INTEGER,"
			+ "count INTEGER,"
			+ "cal REAL,"
			+ "walk_time INTEGER,"
			+ "distance INTEGER" + ")";

	public DayWalkDbHelper(Context context, int version) {
		super(context, dayTableName, null, version);
	}

	/**
	 * Matches rows by exact date and hour and overwrites count and walk_time. It returns the
	 * number of rows changed, so 0 tells the caller that no such row exists yet and insertHour is
	 * needed to create it.
	 */
	public int updateHour(SQLiteDatabase db, long date, long hour, long count, long duration) {
		String where = "date=" + date + " and hour=" + hour;
		ContentValues values = new ContentValues();
		values.put("count", count);
		values.put("walk_time", duration);
		return db.update(dayTableName, values, where, null);
	}

	/**
	 * 获取计步大于或等于指定步数的记录个数
	 */
	public long countRecordsAtLeast(SQLiteDatabase db, int minCount) {
		String conditions = "count >= " + String.valueOf(minCount);
		return DatabaseUtils.queryNumEntries(db, dayTableName, conditions);
	}

	/**
	 * 查询指定时间段内的步数总和和行走时间总和
	 *
	 * @return cursor[count,walk_time]
	 */
	public Cursor querySumBetween(SQLiteDatabase db, long beginDate, long endDate) {
		String[] columns = { "SUM(count)", "SUM(walk_time)" };
		String[] selectionArgs=new String[]{String.valueOf(beginDate),String.valueOf(endDate)};
		// BETWEEN includes both ends, so begin 100 and end 200 take rows dated 100 and 200. Rows
		// with zero walk time are left out, and when no row matches, SQLite still returns one row
		// of NULL sums.
		return db.query(dayTableName, columns, "walk_time <> 0 and date BETWEEN ? and ?", selectionArgs,
				null, null, null);
	}

	public void resetInvalidRows(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("count", 0);
		values.put("walk_time", 0);
		// Rows whose count or walk_time lies outside these bounds are set to zero in place rather
		// than deleted, so their date and hour slot is kept.
		db.update(dayTableName, values,
				"count < 0 or count > 100000000 or walk_time < 0 or walk_time > 10000000000", null);
	}

	public void deleteDate(SQLiteDatabase db, long date) {
		String where = "date=" + date;
		db.delete(dayTableName, where, null);
	}

	public void insertHour(SQLiteDatabase db, long date, int hour, long count, long duration) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("hour", hour);
		values.put("count", count);
		values.put("walk_time", duration);
		// The schema has no uniqueness on date and hour, so calling this twice for the same slot
		// stores two rows; the hourly and daily queries add them together with SUM.
		db.insert(dayTableName, "", values);
	}

	public Cursor queryAll(SQLiteDatabase db) {
		String[] columns = { "date", "hour", "count", "walk_time" };
		// Rows with hour 24 are left out of the full listing.
		String selection = "hour <> 24";
		String[] selectionArgs=null;
		String groupBy=null;
		String having=null;
		String orderBy= "date ASC,hour ASC";
		return db.query(dayTableName, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor queryDailySums(SQLiteDatabase db, long startDate, long endDate) {
		String[] columns = { "date", "SUM(count)", "SUM(walk_time)" };
		String[] selectionArgs=new String[]{String.valueOf(startDate),String.valueOf(endDate)};
		// Grouping by date makes each returned row one day's total, ordered oldest first.
		return db.query(dayTableName, columns, "date BETWEEN ? and ?",selectionArgs, "date", null,
				"date ASC");
	}

	public void deleteBefore(SQLiteDatabase db, long time) {
		// Only strictly earlier dates are removed; a row dated exactly time is kept.
		String where = "date<" + time;
		db.delete(dayTableName, where, null);
	}

	public Cursor queryDates(SQLiteDatabase db) {
		String[] columns = { "date" };
		return db.query(true, dayTableName, columns, null, null, null, null, "date ASC", null);
	}

	/**
	 * 查询指定日期每个小时的步数个行走时间
	 */
	public Cursor queryHourly(SQLiteDatabase db, long date) {
		String where = "date=" + date;
		String[] columns = { "hour", "SUM(count)", "SUM(walk_time)" };
		// Summing per hour merges duplicate rows for the same hour into one result row.
		return db.query(dayTableName, columns, where, null, "hour", null, "hour ASC");
	}

	/**
	 * 查询含有0点记录的日期（去重）
	 */
	public Cursor queryDayStarts(SQLiteDatabase db) {
		String[] columns = { "date" };
		return db.query(true, dayTableName, columns, "hour=0", null, null, null, "date ASC", null);
	}

	/**
	 * 查询指定日期的详细信息
	 */
	public Cursor queryDayDetail(SQLiteDatabase db, long day) {
		String where = "date=" + day;
		String[] columns = { "count", "walk_time", "cal", "distance" };
		// Unlike queryHourly, this returns raw rows without summing them, including cal and
		// distance, which no method here writes.
		return db.query(dayTableName, columns, where, null, null, null, "hour ASC");
	}

	/**
	 * fetch dates that walk count is 0
	 */
	public Cursor queryEmptyDates(SQLiteDatabase db) {
		String[] columns = { "date" };
		// HAVING keeps only dates whose summed count is zero, so a date with any non-zero hour is
		// excluded.
		return db.query(dayTableName, columns, null, null, "date", "SUM(count) = 0", null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version upgrade discards all stored walk rows and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + dayTableName);
        onCreate(db);
	}
}
