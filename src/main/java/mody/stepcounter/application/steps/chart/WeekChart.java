/*
 * Labels seven daily samples with the day of each date key from startTime, and shifts drawn
 * positions by minus half the given height.
 */
package mody.stepcounter.application.steps.chart;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import java.util.ArrayList;

public class WeekChart extends StepChart {
	@Override
	public float offsetValue(float pos, float height) {
		return (pos - height / 2.0f);
	}

	@Override
	protected void setupAxes() {
		sampleCount = 7;
		labelCount = 7;
		labels = new String[labelCount];
		ArrayList<Long> dateKeys = DateUtils2.getDateKeys(startTime, labelCount);

		int lastMonth = 0;
		for (int i = 0; i < labelCount; i++) {
			int[] dateSplit = DateUtils2.splitDateKey(dateKeys.get(i));
			int month = dateSplit[1];
			int day = dateSplit[2];

			// A month prefix appears only when the month differs from the previous label, and
			// lastMonth starts at 0 so a non-zero first month gets one; a week crossing months
			// reads like 3/30, 31, 4/1, 2.
			String prefix = "";
			if (month == lastMonth) {
				month = lastMonth;
			} else {
				prefix = String.valueOf(month) + "/";
			}
			labels[i] = prefix + String.valueOf(day);
			lastMonth = month;
		}
	}
}
