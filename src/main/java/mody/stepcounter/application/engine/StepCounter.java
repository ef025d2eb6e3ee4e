package mody.stepcounter.application.engine;

import com.lorsaria.tau.pedometer.util.PedometerUtils;
import mody.stepcounter.application.detection.filter.MotionWindowFilter;
import mody.stepcounter.application.detection.filter.PeakStepFilter;
import mody.stepcounter.application.detection.filter.StepFilter;

/**
 * Keeps running step and elapsed-time totals and passes samples to whichever filter is active. Both
 * filters are built with a reference back to this counter.
 */
public class StepCounter {
    private PeakStepFilter secondaryCounter;
    private long offsetA;
    private boolean locked;
    private long stepCount;
    private MotionWindowFilter primaryCounter;
    private boolean autoCorrect;
    private long duration;
    private StepFilter activeCounter;
    private long offsetB;
    private int sensitivity;

    public StepCounter() {
        this.primaryCounter = new MotionWindowFilter(this);
        this.secondaryCounter = new PeakStepFilter(this);
        this.locked = false;
        this.stepCount = 0;
        this.duration = 0;
        this.sensitivity = 50;
        this.autoCorrect = false;
        this.offsetA = 0;
        this.offsetB = 0;
        // This goes through setActiveCounter so the starting filter also receives the default
        // sensitivity 50. The lock is still false here, so the call is never skipped.
        setActiveCounter(primaryCounter);
    }

    /**
     * Only the totals go to zero. Filters, offsets, the lock and the sensitivity are kept.
     */
    public void reset() {
        stepCount = 0;
        duration = 0;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        // Only the current filter gets the new sensitivity. A filter switched in later receives it
        // in setActiveCounter.
        activeCounter.setSensitivity(sensitivity);
    }

    public void recordSteps(int count, long durationMs) {
        this.stepCount += count;
        long stepDuration = PedometerUtils.capToLimit(count, durationMs);
        this.duration += stepDuration;

        // The adjustment is added on top of the raw figures, so one call can move the totals by
        // more than count.
        if (autoCorrect) {
            long[] adjustment = PedometerUtils.estimateRateSlow(
                    this.offsetA, this.offsetB, count, stepDuration);
            this.stepCount += adjustment[0];
            this.duration += adjustment[1];
        }
    }

    public void addStep(long durationMs) {
        this.stepCount++;
        this.duration += durationMs;
    }

    public void setActiveCounter(StepFilter counter) {
        // While locked, the current filter and its sensitivity stay as they are.
        if (locked) {
            return;
        }
        this.activeCounter = counter;
        activeCounter.setSensitivity(sensitivity);
    }

    public void setAutoCorrect(boolean autoCorrect) {
        this.autoCorrect = autoCorrect;
    }

    public boolean detect(float[] values, long timestampMs) {
        return activeCounter.update(values, timestampMs);
    }

    public void clearCounters() {
        getPrimaryCounter().clear();
        getSecondaryCounter().clear();
    }

    public void setOffsetA(long offsetA) {
        this.offsetA = offsetA;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getDuration() {
        return duration;
    }

    public void setOffsetB(long offsetB) {
        this.offsetB = offsetB;
    }

    public long getStepCount() {
        return stepCount;
    }

    public StepFilter getSecondaryCounter() {
        return secondaryCounter;
    }

    public StepFilter getPrimaryCounter() {
        return primaryCounter;
    }

    public boolean isActive() {
        return !activeCounter.hasTimedOut();
    }
}
