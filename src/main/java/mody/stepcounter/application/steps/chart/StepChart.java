/*
 * Turns a series of cumulative step points into one chart value per point for a chosen metric, and
 * fits a y-axis limit with six evenly spaced labels above the largest value. load copies the
 * points, reads the distance-unit setting, computes values and labels, then lets the subclass
 * build the x-axis; update and refreshWith later adjust the same arrays in place. Calories and
 * speed are stored times 100 and divided back when formatted, and offsetIndex marks a point that
 * subclasses may treat as a baseline.
 */
package mody.stepcounter.application.steps.chart;

import android.content.Context;

import com.lorsaria.tau.pedometer.util.StepCalculator;
import com.lorsaria.tau.pedometer.util.UserSettings;

import mody.stepcounter.application.model.CumulativePoint;

abstract public class StepChart {
	/**
	 * Plain static ints compared with ==; any other type yields values of 0 in computeValue and
	 * the TYPE_TOTAL bounds in buildLabels.
	 */
	public static int TYPE_TOTAL = 0;
	public static int TYPE_CALORIES = 1;
	public static int TYPE_TIME = 2;
	public static int TYPE_DISTANCE = 3;
	public static int TYPE_SPEED = 4;

	protected CumulativePoint[] records;
	protected long[] values;
	protected String[] labels;
	protected String[] axisLabels;
	protected long startTime;
	protected long sampleCount;
	protected long limit;
	protected int labelCount;
	protected int offsetIndex;

	private boolean km = true;

	abstract protected void setupAxes();

	public float offsetValue(float pos, float height) {
		return pos;
	}

	protected long computeCalories(Context context, int i, int type) {
		long elapsedTime = (i <= offsetIndex) ? 0 : records[i].elapsedMillis;

		return (long) (StepCalculator.calcCalories(context, records[i].steps, elapsedTime) * 100);
	}

	protected long computeSpeed(Context context, int i, int type) {
		long distance = StepCalculator.calcDistance(context, records[i].steps);
		float speed = StepCalculator.calcSpeed(context, distance, records[i].elapsedMillis);

		return (long) (speed * 100);
	}

	private long computeValue(Context context, int i, int type) {
		long value = 0;
		// Time becomes whole minutes, so 125000 ms gives 2; speed is computed only after
		// offsetIndex and stays 0 at or before it.
		if (type == StepChart.TYPE_TOTAL) {
			value = records[i].steps;
		} else if (type == StepChart.TYPE_CALORIES) {
			value = computeCalories(context, i, type);
		} else if (type == StepChart.TYPE_TIME) {
			value = records[i].elapsedMillis / (60 * 1000);
		} else if (type == StepChart.TYPE_DISTANCE) {
			value = StepCalculator.calcDistance(context, records[i].steps);
		} else if (type == StepChart.TYPE_SPEED && i > offsetIndex) {
			value = computeSpeed(context, i, type);
		}

		return value;
	}

	public String formatValue(long value, int type) {
		String label = "";

		if (type == StepChart.TYPE_CALORIES || type == StepChart.TYPE_SPEED) {
			float v = value / (float) 100.0;
			label = UserSettings.oneDecimalFormat.format(v);
		} else if (type == StepChart.TYPE_TIME) {
			// Splits minutes into hours and minutes, so 125 gives "02:05".
			long minutes = value % 60;
			long hours = value / 60;
			label = UserSettings.twoDigitFormat.format(hours)
					+ ":"
					+ UserSettings.twoDigitFormat.format(minutes);
		} else if (type == StepChart.TYPE_DISTANCE) {
			// With km the distance is printed as the raw value; otherwise it is read as
			// hundredths, so 1234 is divided to 12.34 before formatting.
			if(km) {
				label = String.valueOf(value);
			} else {
				float v = value / (float) 100.0;
				label = UserSettings.twoDecimalFormat.format(v);
			}
		} else {
			label = String.valueOf(value);
		}

		return label;
	}

	private long findMax(long[] values) {
		// Starting at 0 means an empty or all-negative array gives 0.
		long max = 0;
		for (long v : values) {
			if (v > max) {
				max = v;
			}
		}
		return max;
	}

	private void buildLabels(long maxValue, int type) {
		int limitBase = 60;
		int limitStep = 600;
		// Bounds follow each type's units: calories are in hundredths so base and step 60000 mean
		// 600.00, time is in minutes with a one-hour base and step, distance and speed use 600 for
		// both, and TYPE_TOTAL or any other type uses base 12000 with step 6000.
		if (type == TYPE_CALORIES) {
			limitBase = 60 * 1000;
			limitStep = 60 * 1000;
		} else if (type == TYPE_TIME) {
			limitStep = 60;
		} else if (type == TYPE_DISTANCE || type == TYPE_SPEED) {
			limitBase = 600;
		} else {
			limitBase = 12000;
			limitStep = 6000;
		}

		// Adds 10% headroom and rounds up to the next multiple of limitStep. For TYPE_TOTAL
		// with a max of 20000, newLimit is 22000 and limit becomes 24000; at or below the base,
		// limit is the base.
		long newLimit = (long) (maxValue * 1.1f);
		if (newLimit > limitBase) {
			limit = (newLimit / limitStep + 1) * limitStep;
		} else {
			limit = limitBase;
		}

		// Set sample steps.
		int axisLabelCount = 6;
		// With limit 24000 the step is 4000 and the labels run 4000 to 24000; the zero line gets
		// no label.
		long step = limit / axisLabelCount;
		axisLabels = new String[axisLabelCount];
		for (int i = 0; i < axisLabelCount; i++) {
			axisLabels[i] = formatValue(step * (i + 1), type);
		}
	}

	public void recalculate(Context context, int type) {
		for (int i = 0; i < records.length; i++) {
			values[i] = computeValue(context, i, type);
		}

		long maxValue = findMax(values);
		buildLabels(maxValue, type);
	}

	public void update(Context context, long steps, long elapsedMillis,
			int index, int type) {
		updateRecords(context, steps, elapsedMillis, index, type, false);
	}

	/**
	 * Both modes return early on missing records and rebuild axis labels only when a new value
	 * plus 10% exceeds the current limit, so while the type stays the same the limit grows here
	 * but never shrinks.
	 */
	protected void updateRecords(Context context, long steps,
			long elapsedMillis, int index, int type, boolean append) {
		if (records == null || records.length <= 0) {
			return;
		}

		if (append) {
			// Append mode treats the new totals as the latest cumulative reading: the gain over
			// the last record is added to the point at index and every later one. With the last
			// record at 5000 and steps 5300, each of those points gains 300; no gain returns
			// before time is touched.
			long diffSteps = steps - records[records.length - 1].steps;
			if (diffSteps <= 0)
				return;

			for (int i = index; i < records.length; i++) {
				records[i].steps += diffSteps;
			}

			long diffTime = elapsedMillis
					- records[records.length - 1].elapsedMillis;
			// A time that went backwards is ignored while the step gain is still applied.
			if (diffTime >= 0) {
				for (int i = index; i < records.length; i++) {
					records[i].elapsedMillis += diffTime;
				}
			}

			for (int i = index; i < records.length; i++) {
				values[i] = computeValue(context, i, type);
			}

			newLimit: {
				// Might have to calculate label.
				if ((long) (values[records.length - 1] * 1.1f) <= limit)
					break newLimit;
				long maxValue = findMax(values);
				buildLabels(maxValue, type);
			}
		} else {
			// Set mode overwrites the point at index only if steps did not drop, and moves its
			// time only forward; a lower step total leaves the point and labels unchanged.
			if (records[index].steps <= steps) {
				records[index].steps = steps;
				if (records[index].elapsedMillis < elapsedMillis) {
					records[index].elapsedMillis = elapsedMillis;
				}
				values[index] = computeValue(context, index, type);

				newLimit: {
					// Might have to calculate label.
					if ((long) (values[index] * 1.1f) <= limit)
						break newLimit;

					long maxValue = findMax(values);
					buildLabels(maxValue, type);
				}
			}
		}
	}

	public void refreshWith(Context context, boolean km, int type) {
		this.km = km;
		// Only these types are recomputed, steps and time keep their stored values, and labels are
		// rebuilt for every type, so a new km setting takes effect in formatValue and the limit
		// may also shrink.
		if (type == StepChart.TYPE_CALORIES || type == StepChart.TYPE_DISTANCE
				|| type == StepChart.TYPE_SPEED) {
			for (int i = 0; i < records.length; i++) {
				values[i] = computeValue(context, i, type);
			}
		}

		long maxValue = findMax(values);
		buildLabels(maxValue, type);
	}

	public void load(Context context, CumulativePoint[] records,
			long startTime, int type, int offsetIndex) {
		this.startTime = startTime;
		this.offsetIndex = offsetIndex;
		// Fresh CumulativePoint copies keep the caller's array untouched by later updates.
		this.records = new CumulativePoint[records.length];
		this.values = new long[records.length];
		for (int i = 0; i < records.length; i++) {
			this.records[i] = new CumulativePoint();
			this.records[i].steps = records[i].steps;
			this.records[i].elapsedMillis = records[i].elapsedMillis;
		}
		km = UserSettings.getInstance(context).isDistanceInKm();
		recalculate(context, type);
		// setupAxes runs last, after startTime and values are set, since subclasses read them.
		setupAxes();
	}

	public String[] getLabels() {
		return labels;
	}

	public String[] getAxisLabels() {
		return axisLabels;
	}

	public long getSampleCount() {
		return sampleCount;
	}

	public long getLimit() {
		return limit;
	}

	public long getSamplesPerLabel() {
		// Integer division; a labelCount of 0, as SessionChart sets for fewer than five values,
		// throws ArithmeticException.
		return sampleCount / labelCount;
	}

	public long[] getValues() {
		return values;
	}
}
