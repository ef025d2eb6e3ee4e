/*
 * Shared base for walk tables that store one row per time slot with date, count and duration, each
 * in a database named after its table. Subclasses supply the table name and slot count, extend
 * onCreate, use insertRecord, and must provide onUpgrade themselves.
 */
package mody.stepcounter.application.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class WalkTableHelper extends SQLiteOpenHelper {
	protected String tableName;
	protected long slotsPerDay;// how many slots in a day
	private String createTableSql;

	public WalkTableHelper(Context context, int version, String tableName, long slotsPerDay) {
		super(context, tableName, null, version);
		this.tableName = tableName;
		this.slotsPerDay = slotsPerDay;

		// The statement is built per instance because the table name is only known at construction
		// time.
		createTableSql = ("CREATE TABLE " + this.tableName + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "date INTEGER," + "count INTEGER," + "duration INTEGER)");
	}

	public void insertRecord(SQLiteDatabase db, long date, long count, long duration) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("count", count);
		values.put("duration", duration);
		db.insert(tableName, "", values);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

}
