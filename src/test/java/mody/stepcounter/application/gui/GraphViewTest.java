/*
 * Lays out and draws a GraphView on a 700 by 240 bitmap so that its geometry is set, then asks
 * getBarIndex which bar a touch point hits. Misses return -1 or -2, and hits return the bar
 * number; the third argument is a highest index that a hit may reach.
 */
package mody.stepcounter.application.gui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.steps.chart.StepChart;

@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {

    @Test
    public void touchPastTheLimitOrOutsideTheWeekBarsSelectsNone() {
        Application app = RuntimeEnvironment.getApplication();
        CumulativePoint[] week = new CumulativePoint[7];
        for (int i = 0; i < week.length; i++) {
            week[i] = new CumulativePoint();
            // Day i holds 1000 × i steps, so day 0 is empty.
            week[i].steps = 1000 * i;
        }
        GraphView graph = new GraphView(app, null);
        graph.setData(app, 1, week, 2, 20230306L, StepChart.TYPE_TOTAL, -1);
        // 240 high: 20 px text, bars 20..210; the right 60 px hold the axis labels, so each of
        // the 7 slots is 640 / 7 wide.
        graph.layout(0, 0, 700, 240);
        graph.draw(new Canvas(Bitmap.createBitmap(700, 240, Bitmap.Config.ARGB_8888)));

        // x 600 falls in slot 6 (600 / 91.4 = 6.56), which is above the limit of 4, so the result
        // is -1.
        assertEquals(-1, graph.getBarIndex(600, 100, 4));
        // x 680 is in the 60 px label strip beyond 640, which gives -2.
        assertEquals(-2, graph.getBarIndex(680, 100, 6));
        // y 230 is below the bars, which end at 210, so this is also -2.
        assertEquals(-2, graph.getBarIndex(300, 230, 6));
    }

    @Test
    public void todaysHoursStandInTheirOwnOfTwentyFourSlots() {
        Application app = RuntimeEnvironment.getApplication();
        // At 11:30 today's page holds the hours up to the next one: 12 records.
        CumulativePoint[] hours = new CumulativePoint[12];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = new CumulativePoint();
            // Hours 0 to 6 hold 0 steps, hours 7 and 8 hold 500, and hours 9 to 11 hold 900.
            hours[i].steps = i < 7 ? 0 : i < 9 ? 500 : 900;
        }
        GraphView graph = new GraphView(app, null);
        graph.setData(app, 0, hours, 2, 20230306L, StepChart.TYPE_TOTAL, -1);
        graph.layout(0, 0, 700, 240);
        graph.draw(new Canvas(Bitmap.createBitmap(700, 240, Bitmap.Config.ARGB_8888)));

        // The middle of hour 8's slot: 8.5 / 24 of the 640 px bar area.
        assertEquals(8, graph.getBarIndex(8.5f * 640 / 24, 100, 23));
    }
}
