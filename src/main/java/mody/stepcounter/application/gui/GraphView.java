package mody.stepcounter.application.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorsaria.tau.pedometer.util.GuiUtil;

import mody.stepcounter.application.R;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.steps.chart.DayChart;
import mody.stepcounter.application.steps.chart.SessionChart;
import mody.stepcounter.application.steps.chart.StepChart;
import mody.stepcounter.application.steps.chart.WeekChart;

/**
 * Bar graph of one StepChart: one bar per slot scaled to the chart's limit, the slot labels below
 * and the axis labels on the right. Bars are white, blue in the simple theme, and the selected bar
 * takes the theme's tab colour.
 */
public class GraphView extends View {

	// Theme index of the simple theme (light background)
	private static final int THEME_SIMPLE = 12;

	private StepChart chart;
	private int themeIndex;
	// Selected bar, -1 for none
	private int selection = -1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the chart of the given kind (0 day, 1 week, 2 session) and loads records into it.
	 * Any selection is cleared.
	 */
	public void setData(Context context, int kind, CumulativePoint[] records,
			int themeIndex, long date, int type, int offset) {
		if (kind == 0) {
			chart = new DayChart();
		} else if (kind == 1) {
			chart = new WeekChart();
		} else {
			chart = new SessionChart();
		}
		this.themeIndex = themeIndex;
		selection = -1;
		chart.load(context, records, date, type, offset);
	}

	/**
	 * Computes the chart's values for another type, keeping the steps added since setData.
	 */
	public void loadGraph(Context context, int type) {
		chart.recalculate(context, type);
	}

	public void refresh(int themeIndex) {
		this.themeIndex = themeIndex;
	}

	public void addSteps(Context context, long steps, long elapsedMillis, int index, int type) {
		chart.update(context, steps, elapsedMillis, index, type);
	}

	public void setUnits(Context context, boolean km, int type) {
		chart.refreshWith(context, km, type);
	}

	public void setSelection(int index) {
		selection = index;
	}

	/**
	 * Returns the bar under (x, y) and selects it. A bar past limit gives -1 and changes nothing;
	 * a touch outside the bars clears the selection and gives -2.
	 */
	public int getBarIndex(float x, float y, int limit) {
		for (int i = 0; i < chart.getValues().length; i++) {
			if (slot(i).contains(x, y)) {
				if (i > limit)
					return -1;
				selection = i;
				return i;
			}
		}
		selection = -1;
		return -2;
	}

	private float textSize() {
		return getHeight() / 12f;
	}

	/**
	 * The column of slot i: one slot wide, from below the top margin down to the slot labels.
	 * The axis labels take the right edge.
	 */
	private RectF slot(int i) {
		float text = textSize();
		float width = (getWidth() - 3 * text) / chart.getSampleCount();
		return new RectF(i * width, text, (i + 1) * width, getHeight() - 1.5f * text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chart == null)
			return;

		int color = getResources().getColor(themeIndex == THEME_SIMPLE ? R.color.blue : R.color.white);
		int selectedColor = getResources().getColor(GuiUtil.getTabColor(themeIndex));
		long[] values = chart.getValues();
		float text = textSize();
		RectF last = slot((int) chart.getSampleCount() - 1);
		paint.setTextSize(text);

		// Axis labels from limit/6 up to limit, each beside a faint line
		String[] axisLabels = chart.getAxisLabels();
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < axisLabels.length; i++) {
			float y = last.bottom - last.height() * (i + 1) / axisLabels.length;
			paint.setColor(color);
			canvas.drawText(axisLabels[i], last.right + text / 4, y + text / 3, paint);
			paint.setAlpha(80);
			canvas.drawLine(0, y, last.right, y, paint);
		}

		for (int i = 0; i < values.length; i++) {
			RectF bar = slot(i);
			bar.inset(bar.width() / 6, 0);
			bar.top = bar.bottom - bar.height() * values[i] / chart.getLimit();
			paint.setColor(i == selection ? selectedColor : color);
			canvas.drawRect(bar, paint);
		}

		// Slot labels, placed by the chart every samples-per-label slots
		String[] labels = chart.getLabels();
		float width = last.width();
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < labels.length; i++) {
			float x = chart.offsetValue((i + 1) * chart.getSamplesPerLabel() * width, width);
			canvas.drawText(labels[i], x, getHeight() - text / 3, paint);
		}
	}
}
