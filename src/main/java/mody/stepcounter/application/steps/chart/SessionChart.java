/*
 * Plots one sample per stored value with a label every five samples, and shifts drawn positions by
 * minus half the given height.
 */
package mody.stepcounter.application.steps.chart;

import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

public class SessionChart extends StepChart {
	@Override
	public float offsetValue(float pos, float height) {
		return (pos - height / 2.0f);
	}

	@Override
	protected void setupAxes() {
		int ONE_LABEL_FREQUENCY = 5;
		sampleCount = values.length;
		// With 23 values labelCount is 4, giving 5, 10, 15 and 20, the first prefixed with the
		// second field of the split start date and a slash; fewer than five values give no labels.
		labelCount = (int) (sampleCount / ONE_LABEL_FREQUENCY);
		labels = new String[labelCount];

		int[] dateSplit = DateUtils2.splitDateKey(startTime);
		int labelIndex = 5;
		for (int i = 0; i < labelCount; i++) {
			if (i == 0) {
				labels[i] = String.valueOf(dateSplit[1]) + "/" + labelIndex;
			} else {
				labels[i] = String.valueOf(labelIndex);
			}

			labelIndex += ONE_LABEL_FREQUENCY;
		}
	}
}
