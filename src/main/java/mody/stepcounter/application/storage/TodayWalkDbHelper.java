/*
 * Keeps today's walk data as hourly rows in its own database, built on the date, count and
 * duration table from WalkTableHelper. Creating the database fills every slot at once, so reads
 * see a full day even before any steps are recorded.
 */
package mody.stepcounter.application.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public class TodayWalkDbHelper extends WalkTableHelper {
	public TodayWalkDbHelper(Context context, int version) {
		super(context, version, "TODAY_WALK_COUNT", 24L);
	}

	public void insertDefaultHours(SQLiteDatabase db) {
		Calendar c = Calendar.getInstance();
		// Starts from local midnight of the current day and adds one hour per pass, giving dates
		// of midnight, midnight plus 3600000 ms, and so on.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < slotsPerDay; i++) {
			insertRecord(db, c.getTimeInMillis(), 0L, 0L);
			c.add(Calendar.HOUR_OF_DAY, 1);
		}
	}

	public Cursor queryMinDate(SQLiteDatabase db) {
		String[] columns = { " min(date)" };
		return db.query(tableName, columns, null, null, null, null, null);
	}

	public Cursor queryCountAndDuration(SQLiteDatabase db) {
		String[] columns = { "count", "duration" };
		return db.query(tableName, columns, null, null, null, null, null);
	}

	public void addDurationColumn(SQLiteDatabase db) {
		String sql = "ALTER TABLE " + this.tableName + " ADD COLUMN duration INTEGER DEFAULT 0;";
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		insertDefaultHours(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only databases older than version 2 get the duration column added here; newer ones
		// already have it from onCreate.
		if (oldVersion < 2)
			addDurationColumn(db);
	}
}
