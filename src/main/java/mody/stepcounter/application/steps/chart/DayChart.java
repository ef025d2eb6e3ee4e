/*
 * Charts 24 samples labelled every two, with calorie and speed values restarting from the record
 * at offsetIndex so later points are measured against that baseline. Live updates use the append
 * mode of updateRecords, spreading each new step gain over the current and later points.
 */
package mody.stepcounter.application.steps.chart;

import android.content.Context;

import com.lorsaria.tau.pedometer.util.StepCalculator;

public class DayChart extends StepChart {

	@Override
	protected long computeCalories(Context context, int i, int type) {
		long elapsedTime = (i <= offsetIndex) ? 0 : records[i].elapsedMillis;

		// From offsetIndex on, calories are the baseline steps counted with zero time plus the
		// steps and time since the baseline; a negative offsetIndex means no baseline and the
		// whole total is used. Results are scaled by 100 to keep two decimals.
		if (offsetIndex >= 0 && i >= offsetIndex) {
			long calories = (long) (100 * StepCalculator.calcCalories(context, records[offsetIndex].steps, 0));
			calories += (long) (100 * StepCalculator.calcCalories(context,
					records[i].steps - records[offsetIndex].steps, elapsedTime
					- records[offsetIndex].elapsedMillis));

			return calories;
		} else {
			return (long) (StepCalculator.calcCalories(context, records[i].steps, elapsedTime) * 100);
		}
	}

	@Override
	public void update(Context context, long steps, long elapsedMillis,
			int index, int type) {
		updateRecords(context, steps, elapsedMillis, index, type, true);
	}

	@Override
	protected long computeSpeed(Context context, int i, int type) {
		long baseElapsed = 0, baseSteps = 0;
		// Speed likewise uses only the distance and time accumulated after the baseline record.
		if (offsetIndex >= 0 && i >= offsetIndex) {
			baseSteps = records[offsetIndex].steps;
			baseElapsed = records[offsetIndex].elapsedMillis;
		} else {
			baseSteps = 0;
			baseElapsed = 0;
		}

		long distance = StepCalculator.calcDistance(context, records[i].steps
				- baseSteps);
		float speed = StepCalculator.calcSpeed(context, distance,
				records[i].elapsedMillis - baseElapsed);

		return (long) (100 * speed);
	}

	@Override
	protected void setupAxes() {
		sampleCount = 24;
		labelCount = 12;
		labels = new String[labelCount];

		for (int i = 0; i < labelCount; i++) {
			// Labels read 2, 4, and so on up to 24, one per two samples.
			labels[i] = String.valueOf((1 + i) * 2);
		}
	}
}
