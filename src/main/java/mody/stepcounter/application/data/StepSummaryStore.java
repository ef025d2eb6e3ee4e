/*
 * Reads summaries from TodayWalkDbHelper, which the constructor stores in the inherited helper
 * field and each method casts back to that type. Calls are serialised by this class's own static
 * lock, separate from StepStore's, and each call opens and closes its own database handle.
 */
package mody.stepcounter.application.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lorsaria.tau.pedometer.util.PedometerException;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.storage.TodayWalkDbHelper;

public class StepSummaryStore extends StepStoreBase {

    private static final Object LOCK = new Object();

    public StepSummaryStore(Context context) {
        synchronized (LOCK) {
            // The second argument is passed to the helper as given.
            helper = new TodayWalkDbHelper(context, 2);
        }
    }

    /**
     * Returns column 0 of queryMinDate's single row. Any row count other than one throws
     * PedometerException, and a null cursor throws SQLiteException; both close the database first.
     */
    public long getMinTime() throws PedometerException {
        synchronized (LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = ((TodayWalkDbHelper) helper).queryMinDate(db);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 1) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    db.close();
                    throw new PedometerException("最小時間が1件以外");
                }
                long date = cursor.getLong(0);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
                return date;
            } else {
                db.close();
                throw new SQLiteException();
            }
        }
    }

    /**
     * Copies rows in query order into slots 0 up, two columns per row: steps then elapsed. With no
     * rows, or a null cursor, all 24 slots stay zero. The array is built outside the lock because
     * it is local to the call.
     */
    public CumulativePoint[] getHourlyEntries() {
        CumulativePoint[] ret = new CumulativePoint[24];
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = new CumulativePoint();
        }
        synchronized (LOCK) {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = ((TodayWalkDbHelper) helper).queryCountAndDuration(db);
            if (cursor != null) {
                cursor.moveToFirst();
                final int size = cursor.getCount();
                if (size == 0) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    db.close();
                    return ret;
                }
                for (int i = 0; i < size; ++i) {
                    ret[i].steps = cursor.getLong(0);
                    ret[i].elapsedMillis = cursor.getLong(1);
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            } else {
                db.close();
            }
        }
        return ret;
    }
}
