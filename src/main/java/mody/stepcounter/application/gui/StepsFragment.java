/*
 * Shows one page of step statistics: step count, calories, walking duration, distance and speed,
 * with a bar graph and a start/stop button. onAttach keeps the hosting MainActivity, and
 * onCreateView looks up the views before setupViews sizes every element from a content-height
 * scale. Step data moves from onStepUpdate through updateSteps into the shared interval point, and
 * refreshValues then rederives each text field from it. The graph's chart type and selected bar
 * are stored in StepValueCache and StepCache, keyed by slot and dateKey, so those keys must be set
 * before touches or step updates arrive. Touches on the date strip, the stat boxes and the graph
 * are handled on ACTION_UP.
 */
package mody.stepcounter.application.gui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsaria.tau.pedometer.util.GuiUtil;
import com.lorsaria.tau.pedometer.util.StepCalculator;
import com.lorsaria.tau.pedometer.util.UserSettings;

import java.util.ArrayList;

import mody.stepcounter.application.MainActivity;
import mody.stepcounter.application.R;
import mody.stepcounter.application.gui.cache.StepCache;
import mody.stepcounter.application.gui.cache.StepValueCache;
import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.steps.chart.StepChart;

/**
 * Fragment for main activity
 */
public class StepsFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	// Keys of the cached graph state
	protected long dateKey;
	
	/**
	 * Together with dateKey this keys both caches, and it is passed to the activity when paging to
	 * the previous or next date.
	 */
	protected int slot;
	/**
	 * When false, onStepUpdate still updates the text fields but neither feeds nor redraws the
	 * graph.
	 */
	protected boolean includesToday;
	
	/**
	 * Read through getPageDate; nothing in this class assigns it.
	 */
	protected long pageDate;
	
	// Main activity
	protected MainActivity activity;

	// Root view
	private View rootView;
	
	// Layout that holds the date caption
	private RelativeLayout dateLayout;
	// Text view for the date caption
	protected TextView dateText;
	// Buttons to change caption
	private ImageView prevDateButton, nextDateButton;
	
	// Text view for steps
	protected TextView stepsText;
	// Text view for calories burnt
	protected TextView kcalText;
	// Current walking duration
	protected TextView durationText;
	// Current distance
	protected TextView distanceText;
	// Speed
	protected TextView speedText;
	/**
	 * Kept as fields so that onUnitChanged can relabel these titles and applyTheme can recolor
	 * them.
	 */
	private TextView distanceTitle, speedTitle;
	
	// Graph
	protected GraphView graph;

	// Start / stop button
	private View startStopButton;
	
	// Linear layouts which holds each box
	private LinearLayout upperLayout, bottomLayout;
	
	// List of auto size text listeners
	private ArrayList<mody.stepcounter.application.gui.text.AutoSizeTextListener> textSizers;
	
	// Current steps and elapsed time
	private CumulativePoint interval = new CumulativePoint();
	
	// Last redrawn steps, offsets and values at start
	protected long lastSteps = 0, offsetSteps = 0, offsetTime = 0,
			startSteps = 0, startTime = 0;
	
	// Record
	protected CumulativePoint records[];
	
	// Graph width and height, and index of the last selectable bar
	protected int graphWidth, graphHeight, graphLimit;
	// Threshold
	protected int threshold;
	
	/**
	 * The distance argument covers the whole interval. When a start offset exists, it is replaced
	 * by the distance of only the steps after startSteps. For example, with interval.steps 1500
	 * and startSteps 500, the distance is that of 1000 steps.
	 */
	private void updateSpeed(long distance) {
		// Count the distance from the start steps if there are any
		if (startSteps > 0) {
			distance = StepCalculator.calcDistance(activity, interval.steps
					- startSteps);
		}

		// Time is measured from startTime, so distance and duration cover the same span; with
		// startTime 0 the whole interval is used.
		float speed = StepCalculator.calcSpeed(activity, distance,
				interval.elapsedMillis - startTime);
		speedText.setText(UserSettings.distanceFormat.format(speed));		
	}
	
	/**
	 * Sizes the button from the screen: width is 85% of the screen width and height is 90 times
	 * the content scale. Label and icon are 60% of that height, so a scale of 1.0 gives a 90 px
	 * button with 54 px text. Registers this fragment as click listener, so a tap reaches
	 * onButtonClick through onClick.
	 */
	private void setupStartButton(View rootView) {
		startStopButton = rootView.findViewById(R.id.btnStartStop);

		int width = GuiUtil.getScreenWidth(activity);
		int height = Math.round(GuiUtil.getContentHeight(activity) * 90f);
		int textHeight = Math.round(height * 0.6f);
		// Set params
		startStopButton.getLayoutParams().width = Math.round(width * 0.85f);
		startStopButton.getLayoutParams().height = height;
		
		// Set heights for child views
		TextView text = (TextView) startStopButton
				.findViewById(R.id.btnStartStopText);
		// COMPLEX_UNIT_PX makes the computed value a raw pixel size, so the system does not apply
		// density scaling a second time.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		
		ImageView icon = (ImageView) startStopButton
				.findViewById(R.id.btnStartStopImage);
		// The icon is kept square, with sides equal to the label's text height.
		icon.getLayoutParams().height = textHeight;
		icon.getLayoutParams().width = textHeight;
		
		startStopButton.setOnClickListener(this);
	}
	
	/**
	 * Every size here is a base number multiplied by the content-height scale, so the layout grows
	 * or shrinks as one piece. stepsText, the other value views and graph are dereferenced, so
	 * they must already be assigned, which onCreateView does before calling this.
	 */
	private void setupViews(View rootView) {
		this.rootView = rootView;
		
		float scale = GuiUtil.getContentHeight(activity);
		int width = GuiUtil.getScreenWidth(activity);

		// Create listeners for auto size		
		textSizers = new ArrayList<mody.stepcounter.application.gui.text.AutoSizeTextListener>();
		
		// Date text
		int dateTextSize = Math.round(55 * scale);
		dateText = (TextView) rootView.findViewById(R.id.tvDateTop);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
		// Each listener gets its view and starting size; all of them are collected in textSizers
		// so that onDestroy can detach them.
		textSizers.add(new mody.stepcounter.application.gui.text.AutoSizeTextListener(dateText, dateTextSize));
		// Remove padding
		dateText.setIncludeFontPadding(false);
		
		// Arrows
		prevDateButton = (ImageView) rootView.findViewById(R.id.ivPrevDate);
		nextDateButton = (ImageView) rootView.findViewById(R.id.ivNextDate);
		// Both arrows get a scaled 35 by 46 box.
		prevDateButton.getLayoutParams().height = Math.round(46 * scale);
		prevDateButton.getLayoutParams().width = Math.round(35 * scale);
		nextDateButton.getLayoutParams().height = Math.round(46 * scale);
		nextDateButton.getLayoutParams().width = Math.round(35 * scale);
		
		// Explicitly set width of line view
		rootView.findViewById(R.id.lineView).getLayoutParams().width = Math.round(0.95f * width);
		
		// Layout for touching left / right date
		dateLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutDate);
		// Add as touch listener
		dateLayout.setOnTouchListener(this);
		
		// Steps txt
		LinearLayout tvStepsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutTvSteps);
		// The MATCH_PARENT width is replaced just below by 85% of the screen width; the weight of
		// 1.0 still applies.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.width = Math.round(width * 0.85f);
		// Reused later as the graph's top margin.
		int padding = Math.round(10f * scale);
		params.setMargins(0, 0, 0, Math.round(padding));
		params.gravity = Gravity.CENTER_HORIZONTAL;	
		tvStepsLayout.setLayoutParams(params);
		
		// For children
		LinearLayout linearSteps = (LinearLayout) rootView.findViewById(R.id.linearSteps);
		upperLayout = (LinearLayout) rootView.findViewById(R.id.linearUpper);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.linearBottom);
		
		// Set OnTouches
		linearSteps.setOnTouchListener(this);
		// Touches on these boxes reach onTouch, which switches the chart type by which box and
		// which half was touched.
		upperLayout.setOnTouchListener(this);
		bottomLayout.setOnTouchListener(this);
		
		// Adjust cell sizes (proportionally)
		linearSteps.setMinimumHeight(Math.round(175 * scale));
		// Minimum heights follow the same scale: 175 for the steps box and 77 for each row of
		// smaller boxes.
		upperLayout.setMinimumHeight(Math.round(77 * scale));
		bottomLayout.setMinimumHeight(Math.round(77 * scale));
		
		// Steps text
		int stepsTextSize = Math.round(145 * scale);
		stepsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, stepsTextSize);
		textSizers.add(new mody.stepcounter.application.gui.text.AutoSizeTextListener(stepsText, stepsTextSize));
		
		// Other bottom texts
		int bottomTextSize = Math.round(stepsTextSize / 3.2f);
		// The other values use the steps size divided by 3.2, so a scale of 1.0 gives 145 px steps
		// text and 45 px here (45.3 rounded).
		kcalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
		distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
		// Add listeners
		textSizers.add(new mody.stepcounter.application.gui.text.AutoSizeTextListener(kcalText, bottomTextSize));
		textSizers.add(new mody.stepcounter.application.gui.text.AutoSizeTextListener(durationText, bottomTextSize));
		textSizers.add(new mody.stepcounter.application.gui.text.AutoSizeTextListener(distanceText, bottomTextSize));
		textSizers.add(new mody.stepcounter.application.gui.text.AutoSizeTextListener(speedText, bottomTextSize));
		
		// Remove padding
		stepsText.setIncludeFontPadding(false);
		kcalText.setIncludeFontPadding(false);
		durationText.setIncludeFontPadding(false);
		distanceText.setIncludeFontPadding(false);
		speedText.setIncludeFontPadding(false);
		
		// Titles
		int titleTextSize = Math.round(30 * scale);
		((TextView) rootView.findViewById(R.id.tvStepsTitle)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		TextView tdist, tkcal, tspeed;
		tkcal = (TextView) rootView.findViewById(R.id.tvKcalTitle);
		// The chained assignment also stores the distance and speed titles in fields for later
		// relabeling and recoloring.
		tdist = distanceTitle = (TextView) rootView.findViewById(R.id.tvDistanceTitle);
		tspeed = speedTitle = (TextView) rootView.findViewById(R.id.tvSpeedTitle);
		// Remove padding
		tkcal.setIncludeFontPadding(false);
		tdist.setIncludeFontPadding(false);
		tspeed.setIncludeFontPadding(false);

		// Proportionally adjust
		tkcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		tdist.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		tspeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		// Modify metric units if needed
		if (!UserSettings.getInstance(activity).isDistanceInKm()) {
			// Only the non-km case is relabeled here; in the km case the labels from the layout
			// are kept.
			tdist.setText(activity.getString(R.string.mile));
			tspeed.setText(activity.getString(R.string.mph));
		}

		// Ajust icons
		ImageView ivSteps = (ImageView) rootView.findViewById(R.id.ivStepsIcon);
		ImageView ivKcal = (ImageView) rootView.findViewById(R.id.ivKcalIcon);
		ImageView ivDuration = (ImageView) rootView.findViewById(R.id.ivDurationIcon);
		ImageView ivDistance = (ImageView) rootView.findViewById(R.id.ivDistanceIcon);
		ImageView ivSpeed = (ImageView) rootView.findViewById(R.id.ivSpeedIcon);
		
		ivSteps.getLayoutParams().height = Math.round(86 * scale);
		ivSteps.getLayoutParams().width = Math.round(62 * scale);	
		
		ivKcal.getLayoutParams().height = Math.round(55 * scale);
		ivKcal.getLayoutParams().width = Math.round(40 * scale);
		
		ivDuration.getLayoutParams().height = Math.round(55 * scale);
		ivDuration.getLayoutParams().width = Math.round(40 * scale);
		
		ivDistance.getLayoutParams().height = Math.round(49 * scale);
		ivDistance.getLayoutParams().width = Math.round(68 * scale);
		
		ivSpeed.getLayoutParams().height = Math.round(49 * scale);
		ivSpeed.getLayoutParams().width = Math.round(68 * scale);

		// Set graph params
		graphWidth = Math.round(0.95f * width);
		// The graph takes 95% of the screen width and 420 times the scale in height. These
		// explicit sizes override the MATCH_PARENT/WRAP_CONTENT values in the params.
		graphHeight = Math.round(420 * scale);
		// Graph
		LinearLayout.LayoutParams graphParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT, 17f);
		graphParams.width = graphWidth;
		graphParams.height = graphHeight;
		graphParams.gravity = Gravity.CENTER;
		graphParams.setMargins(0, Math.round(padding), 0,
				Math.round(20 * scale));
		
		// The graph also reports touches to onTouch, which forwards them to onGraphTouch.
		graph.setLayoutParams(graphParams);	
		
		// Add touch event for graph
		graph.setOnTouchListener(this);
		
		// Theme 7 is the blue one
		if (UserSettings.getInstance(activity).getTheme() == 7) {
			applyTheme();
		}		
	}
	
	/**
	 * With no start offset, calories come from the total steps and time. Otherwise the first
	 * startSteps steps are counted with zero time, and the steps and time after the start are
	 * added. Example: steps 1500, startSteps 500, elapsed 600000 ms, startTime 200000 ms gives
	 * calcCalories(500, 0) plus calcCalories(1000, 400000).
	 */
	private void updateKcal() {
		float cal;
		if (startSteps <= 0) {
			cal = StepCalculator.calcCalories(activity, interval.steps,
					interval.elapsedMillis);
		} else {
			cal = StepCalculator.calcCalories(activity, startSteps, 0);
			cal += StepCalculator.calcCalories(activity, interval.steps -
					startSteps, interval.elapsedMillis
					- startTime);
		}
		// Uses the same distanceFormat as the speed field.
		kcalText.setText(UserSettings.distanceFormat.format(cal));		
	}
	
	/**
	 * Picks blue or white resources depending on whether the theme is 7, recoloring texts and
	 * titles and swapping box backgrounds. Both branches fill the same icon slots and arrow ids,
	 * which are applied after the branch. Runs from setupViews only for theme 7, and from
	 * onDataChanged when asked.
	 */
	private void applyTheme() {
		// Both branches fill the five slots in the same order: steps, kcal, duration, distance,
		// speed.
		ImageView[] icons = new ImageView[5];
		int newPreviousIcon, newNextIcon, newStepsIcon, newKcalIcon, newDurationIcon, newDistanceIcon, newSpeedIcon;
		
		if (UserSettings.getInstance(activity).getTheme() == 7) {
			// If theme is blue
			newPreviousIcon = R.drawable.ic_arrow_left_blue;
			newNextIcon = R.drawable.ic_arrow_right_blue;
			
			// Color date text
			dateText.setTextColor(activity.getResources().getColor(R.color.blue));
			
			LinearLayout ul_left, ul_right, ul_bottom_left, ul_bottom_right;
			ul_left = (LinearLayout) rootView.findViewById(R.id.linear_upper_left);
			ul_right = (LinearLayout) rootView.findViewById(R.id.linear_upper_right);
			ul_bottom_left = (LinearLayout) rootView.findViewById(R.id.linear_bottom_left);
			ul_bottom_right = (LinearLayout) rootView.findViewById(R.id.linear_bottom_right);
			
			ul_left.setBackgroundResource(R.drawable.linear_blue_upper_left_border);
			ul_right.setBackgroundResource(R.drawable.linear_blue_upper_right_border);
			ul_bottom_left.setBackgroundResource(R.drawable.linear_blue_bottom_left_border);
			ul_bottom_right.setBackgroundResource(R.drawable.linear_blue_bottom_right_border);			
			
			// Change text colors and titles
			stepsText.setTextColor(activity.getResources().getColor(R.color.blue));
			kcalText.setTextColor(activity.getResources().getColor(R.color.blue));
			durationText.setTextColor(activity.getResources().getColor(R.color.blue));
			distanceText.setTextColor(activity.getResources().getColor(R.color.blue));
			speedText.setTextColor(activity.getResources().getColor(R.color.blue));
			
			((TextView) rootView.findViewById(R.id.tvStepsTitle)).setTextColor(activity.getResources().getColor(R.color.blue));
			((TextView) rootView.findViewById(R.id.tvKcalTitle)).setTextColor(activity.getResources().getColor(R.color.blue));
			distanceTitle.setTextColor(activity.getResources().getColor(R.color.blue));
			speedTitle.setTextColor(activity.getResources().getColor(R.color.blue));
			
			// Set icons to be colored
			icons[0] = (ImageView) rootView.findViewById(R.id.ivStepsIcon);
			icons[1] = (ImageView) rootView.findViewById(R.id.ivKcalIcon);
			icons[2] = (ImageView) rootView.findViewById(R.id.ivDurationIcon);
			icons[3] = (ImageView) rootView.findViewById(R.id.ivDistanceIcon);
			icons[4] = (ImageView) rootView.findViewById(R.id.ivSpeedIcon);
			
			newStepsIcon = R.drawable.ic_footstamp_blue;
			newKcalIcon = R.drawable.ic_kcal_blue;
			newDurationIcon = R.drawable.ic_time_blue;
			newDistanceIcon = R.drawable.ic_distance_blue;
			newSpeedIcon = R.drawable.ic_km_h_blue;
		} else {
			// If theme is white
			newPreviousIcon = R.drawable.ic_arrow_left;
			newNextIcon = R.drawable.ic_arrow_right;
			
			// Color date text
			dateText.setTextColor(activity.getResources().getColor(R.color.white));
			
			LinearLayout ul_left, ul_right, ul_bottom_left, ul_bottom_right;
			ul_left = (LinearLayout) rootView.findViewById(R.id.linear_upper_left);
			ul_right = (LinearLayout) rootView.findViewById(R.id.linear_upper_right);
			ul_bottom_left = (LinearLayout) rootView.findViewById(R.id.linear_bottom_left);
			ul_bottom_right = (LinearLayout) rootView.findViewById(R.id.linear_bottom_right);
			
			ul_left.setBackgroundResource(R.drawable.linear_upper_left_border);
			ul_right.setBackgroundResource(R.drawable.linear_upper_right_border);
			ul_bottom_left.setBackgroundResource(R.drawable.linear_bottom_left_border);
			ul_bottom_right.setBackgroundResource(R.drawable.linear_bottom_right_border);

			// Change text colors and titles
			stepsText.setTextColor(activity.getResources().getColor(R.color.white));
			kcalText.setTextColor(activity.getResources().getColor(R.color.white));
			durationText.setTextColor(activity.getResources().getColor(R.color.white));
			distanceText.setTextColor(activity.getResources().getColor(R.color.white));
			speedText.setTextColor(activity.getResources().getColor(R.color.white));
			
			((TextView) rootView.findViewById(R.id.tvStepsTitle)).setTextColor(activity.getResources().getColor(R.color.white));
			((TextView) rootView.findViewById(R.id.tvKcalTitle)).setTextColor(activity.getResources().getColor(R.color.white));
			distanceTitle.setTextColor(activity.getResources().getColor(R.color.white));
			speedTitle.setTextColor(activity.getResources().getColor(R.color.white));

			// Set icons to be colored
			icons[0] = (ImageView) rootView.findViewById(R.id.ivStepsIcon);
			icons[1] = (ImageView) rootView.findViewById(R.id.ivKcalIcon);
			icons[2] = (ImageView) rootView.findViewById(R.id.ivDurationIcon);
			icons[3] = (ImageView) rootView.findViewById(R.id.ivDistanceIcon);
			icons[4] = (ImageView) rootView.findViewById(R.id.ivSpeedIcon);
			
			newStepsIcon = R.drawable.ic_footstamp;
			newKcalIcon = R.drawable.ic_kcal;
			newDurationIcon = R.drawable.ic_time;
			newDistanceIcon = R.drawable.ic_distance;
			newSpeedIcon = R.drawable.ic_km_h;			
		}

		// Set new icons
		prevDateButton.setImageResource(newPreviousIcon);
		nextDateButton.setImageResource(newNextIcon);		
		
		// Set new values
		icons[0].setImageResource(newStepsIcon);
		icons[1].setImageResource(newKcalIcon);
		icons[2].setImageResource(newDurationIcon);
		icons[3].setImageResource(newDistanceIcon);
		icons[4].setImageResource(newSpeedIcon);
	}
	
	/**
	 * Update distance text field.
	 * 
	 * @return Returns the current distance
	 */
	private long updateDistance() {
		// Update distance
		long distance = StepCalculator.calcDistance(activity, interval.steps);
		
		// Choose formatter
		String distanceStr;
		// In km mode the distance is shown as a whole count. Otherwise it is divided by 100 and
		// shown with two decimals, so 1234 becomes 12.34.
		if (UserSettings.getInstance(activity).isDistanceInKm()) {
			distanceStr = UserSettings.countFormat.format(distance);
		} else {
			float meters = distance / 100.0f;
			distanceStr = UserSettings.twoDecimalFormat.format(meters);
		}

		distanceText.setText(distanceStr);
		
		// refreshValues passes this to updateSpeed as its default distance.
		return distance;
	}
	
	private void updateDuration() {
		// Update duration text
		long seconds = interval.elapsedMillis / 1000;
		// Minutes wrap at 60 because the hours take the rest. Seconds are reduced only after
		// minutes and hours are taken from the total. Example: 3725000 ms gives 3725 s, which is
		// hours 1, minutes 2, seconds 5.
		long minutes = (seconds / 60) % 60;
		long hours = seconds / 3600;
		seconds = seconds % 60;

		String durationStr = UserSettings.twoDigitFormat.format(hours) + ":";
		durationStr += UserSettings.twoDigitFormat.format(minutes) + ":";
		durationStr += UserSettings.twoDigitFormat.format(seconds);

		durationText.setText(durationStr);
	}

	/**
     * Sets the graph type and reloads the graph if it changed
     * 
     * @param type	A type from StepChart class 
     */
    public void setMode(int type) {
    	// Check if mode changed
    	if (StepValueCache.getInstance().get(slot, dateKey) == type)
    		return;
    	
    	// Change mode
    	StepValueCache.getInstance().put(slot, dateKey, type);
    	// Inflate graph with new data
		graph.loadGraph(activity, type);
		// And ask to redraw
		graph.invalidate();
    }
    
    /**
     * All update methods read the shared interval, so it must be written before refreshValues
     * runs.
     */
    protected void updateSteps(long steps, long elapsed) {
    	interval.steps = steps;
    	interval.elapsedMillis = elapsed;
    	
    	stepsText.setText(UserSettings.countFormat.format(steps));
    	
    	refreshValues();
    }

    /**
     * Optionally reapplies the theme, then refreshes the graph with the activity's theme index and
     * schedules a redraw.
     */
    public void onDataChanged(long steps, long elapsed,
    		boolean callApplyTheme) {
    	if (callApplyTheme)
    		applyTheme();
    	// Inflate graph
    	graph.refresh(activity.getThemeIndex());
    	
    	// Ask to redraw
    	graph.invalidate();    
    }
    
    /**
     * Only changes the button's label and icon; the running state itself is kept elsewhere.
     */
    public void setRunning(boolean running) {
    	TextView text = (TextView) startStopButton.findViewById(R.id.btnStartStopText);
    	ImageView img = (ImageView) startStopButton.findViewById(R.id.btnStartStopImage);
    	
    	if (running) {
    		text.setText(R.string.btn_stop);
    		img.setImageResource(R.drawable.ic_stop);
    	} else {
    		text.setText(R.string.btn_start);
    		img.setImageResource(R.drawable.ic_walking);
    	}
    }
    
    /**
     * Each arrow is disabled and made invisible only when asked; nothing in this class makes them
     * visible again.
     */
    protected void hideArrows(boolean hidePrev, boolean hideNext) {
    	if (hidePrev) {
    		prevDateButton.setEnabled(false);
    		prevDateButton.setVisibility(View.INVISIBLE);
    	}
    	if (hideNext) {
    		nextDateButton.setEnabled(false);
    		nextDateButton.setVisibility(View.INVISIBLE);
    	}
    }
    
    /*
     * When graph has been touched, selects or removes a bar; returns true if one was selected
     */
    public boolean onGraphTouch(MotionEvent event) {
    	// Get index in graphcanvas
    	int index = graph.getBarIndex(event.getX(), event.getY(), graphLimit);
    	
    	// getBarIndex is bounded by graphLimit. A non-negative index selects that bar and stores
    	// it in StepCache; -2 clears the stored selection. Any other negative value changes
    	// nothing and returns false.
    	if (index >= 0) {
	    	// Set index
	    	StepCache.getInstance().put(slot, dateKey, index);

	    	// Redraw
	    	graph.invalidate();
	    	
	    	return true;
    	} else if (index == -2) {
    		// Remove index
    		StepCache.getInstance().remove(slot, dateKey);
	    	// Redraw
	    	graph.invalidate();
    	}

    	return false;
    }
    
    public long getPageDate() {
    	return pageDate;
    }    
    
    /**
     * The offsets let the displayed totals continue from earlier values. The graph, however,
     * receives the raw steps and time without offsets.
     */
    public void onStepUpdate(long steps, long elapsedMillis) {
    	updateSteps(offsetSteps + steps, offsetTime + elapsedMillis);

    	// Text fields update on every call, but the graph is fed and redrawn only while this
    	// page includes today.
    	if (includesToday) {
    		// Update graph
    		int type = StepValueCache.getInstance().get(slot, dateKey);
        	graph.addSteps(activity, steps, elapsedMillis, threshold, type);
        	int stepsPos = StepCache.getInstance().get(slot, dateKey);
        	// Redraws only when the stored bar position is at or past threshold, or when
        	// steps has grown by more than 100 since the last redraw. With lastSteps 500,
        	// values up to 600 skip the redraw and 601 triggers it. This limits how often
        	// invalidate runs.
        	if ((stepsPos >= 0 && stepsPos >= threshold) ||
        			steps > lastSteps + 100) {
	        	// Remembered so that the next redraw waits for more than 100 further steps.
	        	lastSteps = steps;
	        	
	        	// Ask to redraw
	    		graph.invalidate();
        	} else if (steps == 0) {
        		// Reset the last redrawn value
        		lastSteps = 0;
        	}
    	}
    }

    /**
     * getLocationOnScreen fills x and y; index 1 is the screen y of the button's top edge.
     */
    public long getButtonY() {
		int[] pos = new int[2];
		startStopButton.getLocationOnScreen(pos);
		return pos[1];
	}

	public long getIntervalSteps() {
		return interval.steps;
	}
	
	/**
	 * The activity handles the toggle; the button text changes only when setRunning is called.
	 */
	public void onButtonClick() {
		activity.showInterstitialAndToggle();
	}

    /**
     * updateDistance must run before updateSpeed, because its return value is speed's default
     * distance.
     */
    public void refreshValues() {
		updateKcal();
		updateDuration();
		long distance = updateDistance();

		// And finally the speed
		updateSpeed(distance);
    }
    
    /**
     * Sets both title pairs, unlike setupViews, which only sets them for miles. The graph is then
     * reloaded with the current chart type from StepValueCache, and the text values are
     * reformatted in the new unit.
     */
    public void onUnitChanged() {
    	// Update distance text
		if (UserSettings.getInstance(activity).isDistanceInKm()) {
			distanceTitle.setText(activity.getString(R.string.meter));
			speedTitle.setText(activity.getString(R.string.speed));
		} else {
			distanceTitle.setText(activity.getString(R.string.mile));
			speedTitle.setText(activity.getString(R.string.mph));
		}

		// Reload graph with the new unit
    	int type = StepValueCache.getInstance().get(slot, dateKey);
		boolean km = UserSettings.getInstance(activity).isDistanceInKm();
		graph.setUnits(activity, km, type);

    	// Update other texts
		refreshValues();
    }

	
	/**
	 * The cast throws ClassCastException if the hosting activity is not a MainActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Remember activity
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onClick(View v) {
		onButtonClick();
	}

	/**
	 * The value views and graph are looked up before setupViews, which sizes and styles them;
	 * setupStartButton looks up the button again and sizes it.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		// Inflate fragment layout	
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // TextViews
        stepsText = (TextView) rootView.findViewById(R.id.tvStepsValue);
        kcalText = (TextView) rootView.findViewById(R.id.tvKcalValue);
        durationText = (TextView) rootView.findViewById(R.id.tvDurationValue);
        distanceText = (TextView) rootView.findViewById(R.id.tvDistanceValue);
        speedText = (TextView) rootView.findViewById(R.id.tvSpeedValue);
		
		// Graph
        graph = (GraphView) rootView.findViewById(R.id.graphStep);

        // Start stop button
        startStopButton = rootView.findViewById(R.id.btnStartStop);
        
        // Setup views (automatic resizing)
        setupViews(rootView);

        // Setup the button
        setupStartButton(rootView);		
		
        return rootView;
	}
	
	/**
	 * Detaches every auto-size listener. Any exception, including a null list when no view was
	 * ever created, stops the loop and is logged instead of thrown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			for (int i = 0; i < textSizers.size(); i++) {
        		textSizers.get(i).detach();
        	}
		} catch (Exception e) {
        	Log.e(this.getClass().getName(), "Exception", e);
		}
	}
	
	/**
	 * Returning true on ACTION_DOWN is what makes the view deliver the matching ACTION_UP here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Consume ACTION_DOWN so that ACTION_UP is delivered, then act on ACTION_UP
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			return true;
		
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.relativeLayoutDate:
				 // Check if clicked left or right
				int factor = 3;
				// The date strip is split into thirds: left third pages back, right third pages
				// forward, middle third does nothing. With a width of 900, x up to 300 goes back
				// and x from 600 goes forward.
				if (ev.getX() <= dateLayout.getWidth() / factor) {
					activity.previousPage(slot);
				} else {
					int right = dateLayout.getWidth() - dateLayout.getWidth() / factor;
					if (ev.getX() >= right) {
						activity.nextPage(slot);
					}
				}
				break;
			// The large steps box selects the total chart; setMode returns early if that type is
			// already stored.
			case R.id.linearSteps:
				setMode(StepChart.TYPE_TOTAL);
				break;
			case R.id.linearUpper:
				int type;
				// See if we touched left or right half
				if (ev.getX() <= (upperLayout.getWidth() / 2)) {
					type = StepChart.TYPE_CALORIES;
				} else {
					type = StepChart.TYPE_DISTANCE;					
				}
				setMode(type);
				break;
			case R.id.linearBottom:
				// Get half width of view
				if (ev.getX() <= (bottomLayout.getWidth() / 2)) {
					type = StepChart.TYPE_TIME;
				} else {
					type = StepChart.TYPE_SPEED;					
				}
				setMode(type);
				break;
			// Check for graph touch
			case R.id.graphStep:
				// The result is ignored here; being the last case, no break is needed.
				onGraphTouch(ev);
			}

			// Calling performClick from a custom touch handler keeps click events and
			// accessibility actions working as Android expects.
			v.performClick();
		}

		// False is returned for ACTION_UP and every other action except ACTION_DOWN, so the view's
		// own handling still sees them.
		return false;
	}
}
