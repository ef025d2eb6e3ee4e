/*
 * Reads and writes per-day, per-hour step counts and walking time through DayWalkDbHelper,
 * returning them as arrays of CumulativePoint for a day (24 hourly slots), a week (7 slots) or a
 * month (one slot per day). Every public method takes the class-wide LOCK, opens its own database
 * handle from the helper and closes it before returning, so calls don't share an open connection.
 * Writes go through the helper's insertHour, updateHour and deleteDate, mostly inside one
 * transaction per call. importCsv and exportCsv use the same row layout: a date key, then 24 step
 * values, then 24 elapsed values.
 */
package mody.stepcounter.application.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.storage.DayWalkDbHelper;

public class StepStore {

    /**
     * Static, so one lock covers every StepStore instance; StepSummaryStore has its own lock and
     * does not exclude these calls.
     */
    private static final Object LOCK = new Object();

    private DayWalkDbHelper dbHelper;

    public StepStore(Context context) {
        synchronized (LOCK) {
            // The second argument is passed to the helper as given.
            dbHelper = new DayWalkDbHelper(context, 1);
        }
    }

    /**
     * Collects column 0 of each row from queryDates; an empty list is returned when the cursor is
     * null or has no rows.
     */
    public ArrayList<Long> getAllDays() {
        synchronized (LOCK) {
            ArrayList<Long> ret = new ArrayList<Long>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.queryDates(db);
            // 日付ごとのデータ
            if (cursor != null) {
                // The loop is driven by getCount rather than isAfterLast, so moveToFirst must come
                // first for row 0 to be read.
                cursor.moveToFirst();
                final int size = cursor.getCount();
                for (int i = 0; i < size; ++i) {
                    ret.add(cursor.getLong(0));
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            db.close();
            return ret;
        }
    }

    /**
     * Same shape as getAllDays but over queryDayStarts, so the two lists can differ in which dates
     * they include.
     */
    public ArrayList<Long> getRecordedDays() {
        synchronized (LOCK) {
            ArrayList<Long> ret = new ArrayList<Long>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.queryDayStarts(db);
            // 日付ごとのデータ
            if (cursor != null) {
                cursor.moveToFirst();
                final int size = cursor.getCount();
                for (int i = 0; i < size; ++i) {
                    ret.add(cursor.getLong(0));
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            db.close();
            return ret;
        }
    }

    /**
     * Both ends use day 31 as an upper bound, so short months are covered by the query range; the
     * array length still comes from getDaysInMonth, so missing days stay zero.
     */
    public CumulativePoint[] getMonthEntries(int year, int month) {
        synchronized (LOCK) {
            long startDate = DateUtils2.encodeDateKey(year, month, 1);
            long endDate = DateUtils2.encodeDateKey(year, month, 31);
            int days = DateUtils2.getDaysInMonth(startDate);
            CumulativePoint[] ret = new CumulativePoint[days];
            for (int i = 0; i < days; ++i) {
                ret[i] = new CumulativePoint();
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.queryDailySums(db, startDate, endDate);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    for (int i = 0; i < days; ++i) {
                        if (cursor.isAfterLast()) {
                            break;
                        }
                        long ts = cursor.getLong(0);
                        // Matches a row to slot i only when its key equals startDate + i, so
                        // consecutive days are expected to be consecutive keys. Example with start
                        // key S and rows S, S+2: slot 0 is filled, slot 1 stays zero because S+2
                        // is later, slot 2 is filled.
                        if (ts == i + startDate) {
                            ret[i].steps = cursor.getLong(1);
                            ret[i].elapsedMillis = cursor.getLong(2);
                            cursor.moveToNext();
                        } else if (ts < i + startDate) {
                            cursor.moveToNext();
                            --i;
                        }
                    }
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    db.close();
                }
            } else {
                db.close();
            }
            return ret;
        }
    }

    /**
     * Returns total elapsed time divided by total steps over the month, in whole units per step.
     * Example: 600000 ms over 1200 steps gives 500. Zero steps, a null cursor or any row count
     * other than one gives 0.
     */
    public long getMonthRatio(int year, int month) {
        // The keys are computed outside the lock because they only touch local values.
        long startDate = DateUtils2.encodeDateKey(year, month, 1);
        long endDate = DateUtils2.encodeDateKey(year, month, 31);
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.querySumBetween(db, startDate, endDate);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 1) {
                    cursor.close();
                    db.close();
                    return 0L;
                }
                long totalSteps = cursor.getLong(0);
                long totalWalkTime = cursor.getLong(1);
                long ratio = 0L;
                if (totalSteps != 0L) {
                    ratio = totalWalkTime / totalSteps;
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
                return ratio;
            }
            db.close();
            return 0L;
        }
    }

    /**
     * Removes other dates flagged by queryEmptyDates first, then reads the given day. Only an
     * exact 24-row result is copied out; any other count returns all zeros and rewrites the day
     * through initDay so a later read finds 24 rows.
     */
    public CumulativePoint[] getDayEntriesRepaired(long date) {
        synchronized (LOCK) {
            CumulativePoint[] ret = new CumulativePoint[24];
            for (int i = 0; i < ret.length; ++i) {
                ret[i] = new CumulativePoint();
            }
            // Runs before the read handle is opened because pruneOtherDays opens and closes its
            // own writable handle.
            pruneOtherDays(date);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.queryDayDetail(db, date);
            if (cursor != null) {
                cursor.moveToFirst();
                final int hours = cursor.getCount();
                if (hours == 24) {
                    for (int hour = 0; hour < hours; ++hour) {
                        if (cursor.isAfterLast()) {
                            break;
                        }
                        ret[hour].steps = cursor.getLong(0);
                        ret[hour].elapsedMillis = cursor.getLong(1);
                        cursor.moveToNext();
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } else {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    // initDay uses this same handle and leaves closing it to the caller, which
                    // happens just below.
                    initDay(db, date);
                }
                db.close();
            } else {
                db.close();
            }
            return ret;
        }
    }

    /**
     * Accepts 24 rows, or 48 rows read in pairs: slot h gets row 2h, plus row 2h+1 when sumRowPairs
     * is true. Any other count returns all zeros.
     */
    public CumulativePoint[] getDayEntries(long date, boolean sumRowPairs) {
        synchronized (LOCK) {
            CumulativePoint[] ret = new CumulativePoint[24];
            for (int i = 0; i < ret.length; ++i) {
                ret[i] = new CumulativePoint();
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.queryDayDetail(db, date);
            if (cursor != null) {
                cursor.moveToFirst();
                final int size = cursor.getCount();
                // Example for 48 rows with sumRowPairs: rows (5,10) and (3,6) become slot 0 with 8
                // steps and 16 elapsed. After 24 pairs the cursor is past the end, and the
                // isAfterLast check stops the loop before i reaches 24.
                if (size == 24 || size == 48) {
                    for (int i = 0; i < size; ++i) {
                        if (cursor.isAfterLast()) {
                            break;
                        }
                        ret[i].steps = cursor.getLong(0);
                        ret[i].elapsedMillis = cursor.getLong(1);
                        cursor.moveToNext();
                        if (size == 48) {
                            if (sumRowPairs) {
                                ret[i].steps += cursor.getLong(0);
                                ret[i].elapsedMillis += cursor.getLong(1);
                            }
                            // The second row of a pair is always consumed, even when it is not
                            // added, so pairs stay aligned.
                            cursor.moveToNext();
                        }
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } else {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                db.close();
            } else {
                db.close();
            }
            return ret;
        }
    }

    /**
     * Places each daily sum at the offset findDayOffset gives relative to startDate within 7
     * slots; rows with a negative offset are dropped and at most 7 rows are read.
     */
    public CumulativePoint[] getWeekEntries(long startDate, long endDate) {
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            CumulativePoint[] ret = new CumulativePoint[7];
            for (int i = 0; i < ret.length; ++i) {
                ret[i] = new CumulativePoint();
            }
            Cursor cursor = dbHelper.queryDailySums(db, startDate, endDate);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    final int size = ret.length;
                    for (int i = 0; i < size; ++i) {
                        if (cursor.isAfterLast()) {
                            break;
                        }
                        int idx = DateUtils2.findDayOffset(cursor.getLong(0), startDate, size);
                        if (idx >= 0) {
                            ret[idx].steps = cursor.getLong(1);
                            ret[idx].elapsedMillis = cursor.getLong(2);
                        }
                        cursor.moveToNext();
                    }
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    db.close();
                }
            } else {
                db.close();
            }
            return ret;
        }
    }

    /**
     * Parses the whole input into memory before touching the database, so a malformed number or
     * read error returns false with nothing written. Lines whose field count is neither 49 nor 73
     * are ignored; in a 73-field line only the first 49 fields are read.
     */
    public boolean importCsv(final BufferedReader reader, final int flag) {
        final HashMap<Long, ArrayList<CumulativePoint>> contents = new HashMap<Long, ArrayList<CumulativePoint>>();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                if ((fields.length == 49) || (fields.length == 73)) {
                    // Field 0 is the date key, fields 1 to 24 the hourly steps and fields 25 to 48
                    // the hourly elapsed values.
                    long dateKey = Long.valueOf(fields[0]);
                    ArrayList<CumulativePoint> lineEntries = new ArrayList<CumulativePoint>();
                    for (int i = 0; i < 24; ++i) {
                        CumulativePoint cumulativePoint = new CumulativePoint();
                        cumulativePoint.steps = Long.valueOf(fields[i + 1]);
                        cumulativePoint.elapsedMillis = Long.valueOf(fields[i + 24 + 1]);
                        lineEntries.add(cumulativePoint);
                    }
                    // A date appearing on several lines is summed hour by hour. Example: hour 3
                    // with 10 steps on one line and 4 on another stores 14.
                    if (contents.containsKey(dateKey)) {
                        //追加するとき
                        ArrayList<CumulativePoint> mergedEntries = new ArrayList<CumulativePoint>();
                        ArrayList<CumulativePoint> existingEntries = contents.get(dateKey);
                        for (int i = 0; i < 24; ++i) {
                            CumulativePoint cumulativePoint = new CumulativePoint();
                            cumulativePoint.steps = existingEntries.get(i).steps + lineEntries.get(i).steps;
                            cumulativePoint.elapsedMillis = existingEntries.get(i).elapsedMillis + lineEntries.get(i).elapsedMillis;
                            mergedEntries.add(cumulativePoint);
                        }
                        contents.remove(dateKey);
                        contents.put(dateKey, mergedEntries);
                    } else {
                        //追加しないとき
                        contents.put(dateKey, lineEntries);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StepStore.class.getName(), "Exception", e);
            return false;
        }

        // getAllDays is called inside this block; the lock is reentrant, and its handle is closed
        // before the writable one is opened.
        synchronized (LOCK) {
            ArrayList<Long> dateList = getAllDays();
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                Log.e(getClass().getName(), "SQLiteException", ex);
                return false;
            }
            boolean succeeded = false;
            try {
                db.beginTransaction();
                //完全新規
                if (flag == 0) {
                    dbHelper.deleteBefore(db, Long.MAX_VALUE);
                }
                Set<Long> dates = contents.keySet();
                for (long date : dates) {
                    ArrayList<CumulativePoint> entries = contents.get(date);
                    //追加しないとき
                    if (flag == 1) {
                        if (dateList.contains(date)) {
                            continue;
                        }
                    }
                    //新規でミックス
                    else if (flag == 2) {
                        if (dateList.contains(date)) {
                            dbHelper.deleteDate(db, date);
                        }
                    }
                    for (int hour = 0; hour < 24; ++hour) {
                        long steps = entries.get(hour).steps;
                        long elapsedMillis = entries.get(hour).elapsedMillis;
                        dbHelper.insertHour(db, date, hour, steps, elapsedMillis);
                    }
                }
                // Reached only if every delete and insert ran without throwing; otherwise
                // endTransaction rolls all of them back and false is returned.
                db.setTransactionSuccessful();
                succeeded = true;
            } catch (Exception e) {
                Log.e(getClass().getName(), "Exception", e);
            } finally {
                db.endTransaction();
                db.close();
            }
            return succeeded;
        }
    }

    /**
     * Groups rows from queryAll by the date in column 0 and writes one line per date, each
     * preceded by a newline, in the layout importCsv reads back. The leading newline makes an
     * empty first line, which importCsv skips since it has one field.
     */
    public boolean exportCsv(final OutputStream os) {
        synchronized (LOCK) {
            boolean isSuccessful = false;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = dbHelper.queryAll(db);
            if (cursor != null) {
                cursor.moveToFirst();
                StringBuilder bufStep = new StringBuilder();
                StringBuilder bufTime = new StringBuilder();
                // prevDate starts at -1 so the first row starts a day without writing anything;
                // the prevDate > 0 check then means only a day already read is flushed.
                long prevDate = -1L;
                long currentDate = 0L;
                CumulativePoint[] ret = new CumulativePoint[24];
                for (int i = 0; i < ret.length; ++i) {
                    ret[i] = new CumulativePoint();
                }
                try {
                    while (!cursor.isAfterLast()) {
                        currentDate = cursor.getLong(0);
                        //新しい日の計算になったとき
                        if (currentDate != prevDate) {
                            if (prevDate > 0L) {
                                os.write(("\n" + prevDate).getBytes());
                                for (int i = 0; i < ret.length; ++i) {
                                    bufStep.append(",");
                                    bufStep.append(ret[i].steps);
                                    bufTime.append(",");
                                    bufTime.append(ret[i].elapsedMillis);
                                    ret[i].steps = 0L;
                                    ret[i].elapsedMillis = 0L;
                                }
                                os.write(bufStep.toString().getBytes());
                                os.write(bufTime.toString().getBytes());
                                bufStep = new StringBuilder();
                                bufTime = new StringBuilder();
                            }
                            prevDate = currentDate;
                        }
                        // Column 1 is used directly as the slot index, and rows sharing a date and
                        // hour are added together. Example: hour 0 rows with 5 and 3 steps export
                        // as 8.
                        int hour = (int) cursor.getLong(1);
                        ret[hour].steps += cursor.getLong(2);
                        ret[hour].elapsedMillis += cursor.getLong(3);
                        cursor.moveToNext();
                    }
                    // Writes the last day, which the loop never flushes because no later date
                    // follows it; when no rows were read currentDate is still 0 and nothing is
                    // written.
                    if (currentDate != 0L) {
                        os.write(("\n" + currentDate).getBytes());
                        for (int i = 0; i < ret.length; ++i) {
                            bufStep.append(",");
                            bufStep.append(ret[i].steps);
                            bufTime.append(",");
                            bufTime.append(ret[i].elapsedMillis);
                        }
                        os.write(bufStep.toString().getBytes());
                        os.write(bufTime.toString().getBytes());
                    }
                    isSuccessful = true;
                } catch (Exception e) {
                    Log.e(getClass().getName(), "IOException", e);
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            } else {
                db.close();
            }
            return isSuccessful;
        }
    }

    /**
     * Replaces one day with exactly the 24 given slots, returning false for any other array
     * length. The existing row count decides the path: none inserts directly, 1, 24 or 48 deletes
     * then inserts, and any other count writes nothing and returns false.
     */
    public boolean saveDay(long date, CumulativePoint[] entries) {
        synchronized (LOCK) {
            boolean isSuccessful = true;
            if (24 != entries.length) {
                return false;
            }
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                Log.e(getClass().getName(), "SQLiteException", ex);
                return false;
            }
            try {
                db.beginTransaction();
                // The count is read inside the transaction so the delete and inserts that follow
                // act on that same state.
                Cursor cursor = dbHelper.queryDayDetail(db, date);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    switch (size) {
                        case 0:
                            for (int i = 0; i < 24; ++i) {
                                dbHelper.insertHour(db, date, i, entries[i].steps, entries[i].elapsedMillis);
                            }
                            break;
                        case 1:
                        case 24:
                        case 48:
                            dbHelper.deleteDate(db, date);
                            for (int i = 0; i < 24; ++i) {
                                dbHelper.insertHour(db, date, i, entries[i].steps, entries[i].elapsedMillis);
                            }
                            break;
                        default:
                            isSuccessful = false;
                            break;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
            return isSuccessful;
        }
    }

    public int countRecords() {
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Passes 1000 to the helper and narrows the long count to an int.
            int rows = (int) dbHelper.countRecordsAtLeast(db, 1000);
            db.close();
            return rows;
        }
    }

    /**
     * Returns quietly, after logging, when no writable handle can be opened; the rows affected are
     * chosen inside the helper.
     */
    public void resetInvalidRows() {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                Log.e(getClass().getName(), "SQLiteException", ex);
                return;
            }
            dbHelper.resetInvalidRows(db);
            db.close();
        }
    }

    /**
     * Brings a day to 24 zero rows unless it already has exactly 24. Runs on the caller's handle
     * and does not close it; its transaction nests inside any the caller holds.
     */
    private void initDay(final SQLiteDatabase db, final long date) {
        synchronized (LOCK) {
            try {
                db.beginTransaction();
                Cursor cursor = dbHelper.queryDayDetail(db, date);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    switch (size) {
                        case 24:
                            // do nothing
                            break;
                        // No rows: insert 24 zero hours. Any other count except 24 deletes the
                        // date first, so the zeros replace what was there.
                        case 0:
                            for (int i = 0; i < 24; ++i) {
                                dbHelper.insertHour(db, date, i, 0L, 0L);
                            }
                            break;
                        case 1:
                        default:
                            dbHelper.deleteDate(db, date);
                            for (int i = 0; i < 24; ++i) {
                                dbHelper.insertHour(db, date, i, 0L, 0L);
                            }
                            break;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Rewrites a day from queryHourly, taking columns 1 and 2 as steps and elapsed, and deleting
     * and reinserting all 24 hours. Returns false without writing when the query is null or does
     * not return exactly 24 rows, or when the rewrite throws.
     */
    private boolean normalizeDay(final SQLiteDatabase db, final long date) {
        synchronized (LOCK) {
            CumulativePoint[] ret = new CumulativePoint[24];
            for (int i = 0; i < 24; ++i) {
                ret[i] = new CumulativePoint();
            }

            Cursor cursor = dbHelper.queryHourly(db, date);
            if (cursor != null) {
                cursor.moveToFirst();
                int size = cursor.getCount();
                if (size != 24) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    return false;
                }
                for (int i = 0; i < 24; ++i) {
                    if (cursor.isAfterLast()) {
                        break;
                    }
                    ret[i].steps = cursor.getLong(1);
                    ret[i].elapsedMillis = cursor.getLong(2);
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                return false;
            }
            try {
                db.beginTransaction();
                dbHelper.deleteDate(db, date);
                for (int i = 0; i < 24; ++i) {
                    dbHelper.insertHour(db, date, i, ret[i].steps, ret[i].elapsedMillis);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(getClass().getName(), "Exception", e);
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }


    /**
     * Deletes every date queryEmptyDates returns except the given one, which is kept even when it
     * is listed.
     */
    private void pruneOtherDays(long date) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                Log.e(getClass().getName(), "SQLiteException", ex);
                return;
            }
            Cursor cursor = dbHelper.queryEmptyDates(db);
            if (cursor != null) {
                cursor.moveToFirst();
                final int size = cursor.getCount();
                for (int i = 0; i < size; ++i) {
                    if (cursor.isAfterLast()) {
                        break;
                    }
                    if (date != cursor.getLong(0)) {
                        dbHelper.deleteDate(db, cursor.getLong(0));
                    }
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            db.close();
        }
    }

    /**
     * Takes day totals, not increments: the amount added to the given hour is the new total minus
     * the sum of all 24 stored hours. Example: stored hours summing to 1200 steps and a total of
     * 1500 add 300 to that hour. Returns -1 when the day cannot be brought to 24 rows or when
     * either difference would be negative.
     */
    public int addToHour(long date, int hour, long steps, long elapsedMillis) {
        synchronized (LOCK) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = dbHelper.queryDayDetail(db, date);
            if (cursor != null) {
                int size = cursor.getCount();
                if (size != 24) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    // An empty day gets 24 zero rows; any other wrong count goes through
                    // normalizeDay, and a failure there returns -1 without writing.
                    if (size == 0) {
                        initDay(db, date);
                    } else {
                        if (!normalizeDay(db, date)) {
                            db.close();
                            return -1;
                        }
                    }
                    // Queried again because the first cursor was closed and the rows were
                    // rewritten.
                    cursor = dbHelper.queryDayDetail(db, date);
                    if (cursor == null) {
                        db.close();
                        return -1;
                    }
                    size = cursor.getCount();
                }
                CumulativePoint[] ret = new CumulativePoint[24];
                for (int i = 0; i < 24; ++i) {
                    ret[i] = new CumulativePoint();
                }
                // Needed on both paths, since neither cursor has been positioned yet.
                cursor.moveToFirst();
                for (int i = 0; i < size; ++i) {
                    if (cursor.isAfterLast()) {
                        break;
                    }
                    ret[i].steps = cursor.getLong(0);
                    ret[i].elapsedMillis = cursor.getLong(1);
                    cursor.moveToNext();
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                long sumSteps = 0L;
                long sumElapsedMillis = 0L;

                for (int i = 0; i < 24; ++i) {
                    sumSteps += ret[i].steps;
                    sumElapsedMillis += ret[i].elapsedMillis;
                }
                long addSteps = steps - sumSteps;
                long addElapsedMillis = elapsedMillis - sumElapsedMillis;
                // A total below the stored sum is refused so no hour goes negative.
                if (addSteps < 0 || addElapsedMillis < 0) {
                    db.close();
                    return -1;
                }
                // Returns updateHour's result; other hours are left as stored.
                int result = dbHelper.updateHour(db, date, hour, ret[hour].steps + addSteps, ret[hour].elapsedMillis + addElapsedMillis);
                db.close();
                return result;
            } else {
                db.close();
                return -1;
            }
        }
    }

    /**
     * Logs and returns without deleting when no writable handle can be opened.
     */
    public void deleteDay(long date) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
                Log.e(getClass().getName(), "SQLiteException", ex);
                return;
            }
            dbHelper.deleteDate(db, date);
            db.close();
        }
    }
}
