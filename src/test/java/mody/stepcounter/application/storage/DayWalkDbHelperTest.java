package mody.stepcounter.application.storage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayWalkDbHelperTest {

    @Test
    public void storedHourIsReadBackWithItsDay() {
        DayWalkDbHelper helper = new DayWalkDbHelper(RuntimeEnvironment.getApplication(), 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        long day = 1_700_000_000_000L;
        for (int hour = 0; hour < 24; hour++) {
            helper.insertHour(db, day, hour, 0L, 0L);
        }
        assertEquals(1, helper.updateHour(db, day, 9, 1500L, 600_000L));
        assertEquals(0, helper.updateHour(db, day + 1, 9, 1500L, 600_000L));

        Cursor cursor = helper.queryDayDetail(db, day);
        assertEquals(24, cursor.getCount());
        cursor.moveToPosition(9);
        assertEquals(1500L, cursor.getLong(0));
        assertEquals(600_000L, cursor.getLong(1));
        cursor.close();
        db.close();
    }
}
