/*
 * Checks that addToHour takes the day's running total and stores in the given hour only the gap
 * above what earlier hours hold. It returns 1 when the total is taken and -1 when the total is
 * lower than the stored one, and it leaves the other hours at zero.
 */
package mody.stepcounter.application.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mody.stepcounter.application.model.CumulativePoint;

@RunWith(RobolectricTestRunner.class)
public class StepStoreTest {

    @Test
    public void runningTotalsFillTheHourAndLowerTotalsAreRefused() {
        StepStore store = new StepStore(RuntimeEnvironment.getApplication());
        long day = 20261216L;

        store.addToHour(day, 8, 1200L, 600_000L);
        // the day's total is now 1500: the gap of 300 goes to hour 9, in place (24 rows stay)
        assertEquals(1, store.addToHour(day, 9, 1500L, 900_000L));
        // A total of 1000, below the stored 1500, is refused, and hour 9 keeps its 300.
        assertEquals(-1, store.addToHour(day, 9, 1000L, 900_000L));

        CumulativePoint[] hours = store.getDayEntries(day, false);
        assertEquals(1200L, hours[8].steps);
        assertEquals(300L, hours[9].steps);
        // Elapsed time is split the same way as steps: 900,000 - 600,000 = 300,000 ms.
        assertEquals(300_000L, hours[9].elapsedMillis);
        assertEquals(0L, hours[10].steps);
    }
}
