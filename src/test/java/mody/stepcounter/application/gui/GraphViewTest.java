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
    public void touchPicksTheWeekBarUnderItAndMinusTwoOutside() {
        Application app = RuntimeEnvironment.getApplication();
        CumulativePoint[] week = new CumulativePoint[7];
        for (int i = 0; i < week.length; i++) {
            week[i] = new CumulativePoint();
            week[i].steps = 1000 * i;
        }
        GraphView graph = new GraphView(app, null);
        graph.setData(app, 1, week, 2, 20230306L, StepChart.TYPE_TOTAL, -1);
        // 240 high: 20 px text, bars 20..210; the right 60 px hold the axis labels, so each of
        // the 7 slots is 640 / 7 wide.
        graph.layout(0, 0, 700, 240);
        graph.draw(new Canvas(Bitmap.createBitmap(700, 240, Bitmap.Config.ARGB_8888)));

        assertEquals(3, graph.getBarIndex(300, 100, 6));
        assertEquals(-1, graph.getBarIndex(600, 100, 4));
        assertEquals(-2, graph.getBarIndex(680, 100, 6));
        assertEquals(-2, graph.getBarIndex(300, 230, 6));
    }
}
