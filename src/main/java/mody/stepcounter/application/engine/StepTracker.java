/*
 * Turns a stream of peak events into step and elapsed-time totals using a shared StepHistory.
 * addPeak merges each new peak with same-kind or short neighbours through resolvePeak and
 * resolveOverlap, stores what survives and asks the current detector strategy for a verdict.
 * commitStep scores only the newest sample and may add one step, while commitBatch walks the whole
 * stored history through countValidSteps and may add many. Both paths share lastTimestamp, so the
 * time one credits starts from the last sample end the other recorded. Both also read stepInterval
 * through tryAcceptStep, and it stays 0 until a batch reaches its walk.
 */
package mody.stepcounter.application.engine;

import com.lorsaria.tau.pedometer.util.PedometerUtils;
import mody.stepcounter.application.detection.GatedStepDetector;
import mody.stepcounter.application.detection.IdleResetDetector;
import mody.stepcounter.application.detection.StepDetector;
import mody.stepcounter.application.model.StepEvent;
import mody.stepcounter.application.model.StepHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Turns a stream of peak events into step and elapsed-time totals. Short or same-kind peaks are merged
 * before storing, and a batch is only credited once the stored history passes several regularity
 * gates.
 */
public class StepTracker {
    private long totalDuration;
    private long totalSteps;
    /**
     * Passed to PedometerUtils.estimateRate with each credited batch, but only while
     * calibrationEnabled is true.
     */
    private long calibrationA;
    private long calibrationB;
    /**
     * End time of the last credited sample; 0 means none yet, so the next single step adds no
     * time.
     */
    private long lastTimestamp;
    private StepDetector secondaryStrategy;
    private boolean calibrationEnabled;
    /**
     * Twice the median sample interval found by the last batch that passed its gates;
     * tryAcceptStep scores durations, gaps and periods against it.
     */
    private long stepInterval;
    private StepHistory history;
    private StepDetector primaryStrategy;
    /**
     * Strategy whose detect gives the verdict after each stored peak; setStrategy replaces it and
     * resetStrategy returns to the primary one.
     */
    private StepDetector currentStrategy;

    public StepTracker() {
        this.history = new StepHistory();
        this.primaryStrategy = new GatedStepDetector(this);
        this.secondaryStrategy = new IdleResetDetector(this);
        this.currentStrategy = primaryStrategy;
        this.totalSteps = 0;
        this.totalDuration = 0;
        this.lastTimestamp = 0;
        this.calibrationEnabled = false;
        this.calibrationA = 0;
        this.calibrationB = 0;
    }

    // Scores the event against its neighbours; a total above the threshold rejects it.
    private boolean tryAcceptStep(StepEvent event, StepEvent reference) {
        // Moving events are scored against the stored current step and getPrevPrevStep, still
        // events against the stored last step and getPrevStep, so the two kinds keep separate
        // chains.
        if (event.isMoving()) {
            StepEvent lastMoving = history.getCurrentStep();
            // With no earlier step of this kind, the period term against that step is dropped and
            // the limit is 170; otherwise both period terms count and the limit is 220. A total of
            // 200 rejects a first-of-its-kind event but passes one with a stored step.
            if (lastMoving == null) {
                int stateScore = event.stateScore(reference);
                int flagScore = event.flagScore();
                int countScore = event.countScore();
                int tiltScore = event.tiltScore();
                int durationScore = event.durationScore(stepInterval);
                int periodScore = 0;
                int axisScore = 0;
                if (history.getPrevPrevStep() != null) {
                    // Scored only when the history has that step to compare with; both terms stay
                    // 0 otherwise.
                    periodScore = event.periodScore(history.getPrevPrevStep(), 2 * stepInterval, 3);
                    axisScore = event.axisScore(history.getPrevPrevStep());
                }
                int gapScore = event.gapScore(reference, stepInterval);
                int timeScore = event.timeMatchScore(reference);
                int total = stateScore + flagScore + countScore + tiltScore + durationScore
                        + periodScore + axisScore + gapScore + timeScore;

                if (total > 170) {
                    // Rejection clears the stored moving step, so the next moving event is scored
                    // under the stricter first-of-its-kind limit.
                    history.setCurrentStep(null);
                    return false;
                }
            } else {
                int stateScore = event.stateScore(reference);
                int flagScore = event.flagScore();
                int countScore = event.countScore();
                int tiltScore = event.tiltScore();
                int durationScore = event.durationScore(stepInterval);
                int periodScore1 = event.periodScore(lastMoving, stepInterval, 1);
                int periodScore2 = event.periodScore(history.getPrevPrevStep(), 2 * stepInterval, 3);
                int axisScore = event.axisScore(history.getPrevPrevStep());
                int gapScore = event.gapScore(reference, stepInterval);
                int timeScore = event.timeMatchScore(reference);
                int total = stateScore + flagScore + countScore + tiltScore + durationScore
                        + periodScore1 + periodScore2 + axisScore + gapScore + timeScore;

                if (total > 220) {
                    history.setCurrentStep(null);
                    return false;
                }
            }
            // An accepted moving event is stored and marked counted, but control then reaches the
            // final return false, so only still events make this method return true.
            history.setCurrentStep(event);
            event.counted = true;
        } else {
            StepEvent lastStill = history.getLastStep();
            if (lastStill == null) {
                int stateScore = event.stateScore(reference);
                int flagScore = event.flagScore();
                int countScore = event.countScore();
                int tiltScore = event.tiltScore();
                int durationScore = event.durationScore(stepInterval);
                int periodScore = 0;
                int axisScore = 0;
                if (history.getPrevStep() != null) {
                    periodScore = event.periodScore(history.getPrevStep(), 2 * stepInterval, 3);
                    axisScore = event.axisScore(history.getPrevStep());
                }
                int gapScore = event.gapScore(reference, stepInterval);
                int timeScore = event.timeMatchScore(reference);
                int total = stateScore + flagScore + countScore + tiltScore + durationScore
                        + periodScore + axisScore + gapScore + timeScore;

                if (total > 170) {
                    history.setLastStep(null);
                    return false;
                }
                history.setLastStep(event);
                // A still event is stored once it scores within the limit, yet it only counts as a
                // step when the event it was compared with was itself counted.
                if (reference == null || !reference.counted) {
                    return false;
                }
                event.counted = true;
                return true;
            } else {
                int stateScore = event.stateScore(reference);
                int flagScore = event.flagScore();
                int countScore = event.countScore();
                int tiltScore = event.tiltScore();
                int durationScore = event.durationScore(stepInterval);
                int periodScore1 = event.periodScore(lastStill, stepInterval, 1);
                int periodScore2 = event.periodScore(history.getPrevStep(), 2 * stepInterval, 3);
                int axisScore = event.axisScore(history.getPrevStep());
                int gapScore = event.gapScore(reference, stepInterval);
                int timeScore = event.timeMatchScore(reference);
                int total = stateScore + flagScore + countScore + tiltScore + durationScore
                        + periodScore1 + periodScore2 + axisScore + gapScore + timeScore;

                if (total > 220) {
                    history.setLastStep(null);
                    return false;
                }
                history.setLastStep(event);
                if (reference == null || !reference.counted) {
                    return false;
                }
                event.counted = true;
                return true;
            }
        }
        return false;
    }

    private int countLongIntervals(long median) {
        Iterator<StepEvent> iterator = history.iterateSamples();
        // Counts gaps more than twice the median; with a median of 300 ms, each gap over 600 ms
        // adds one.
        long threshold = 2 * median;
        int count = 0;
        StepEvent previous = null;
        while (iterator.hasNext()) {
            StepEvent current = iterator.next();
            if (previous != null && current.timeStamp - previous.timeStamp > threshold) {
                count++;
            }
            previous = current;
        }
        return count;
    }

    private boolean isStepDetected() {
        return currentStrategy.detect();
    }

    private long countValidSteps() {
        // The gates run in this order, and any failure returns 0 before the history is walked:
        // more than 8 strong samples, a variance score under 35, at least 13 intervals, and at
        // most 5 long gaps.
        long strongSamples = countStrongSamples();
        if (strongSamples <= 8) {
            return 0;
        }

        long variance = measureVariance();
        if (variance >= 35) {
            return 0;
        }

        long median = medianInterval();
        // A negative median means 12 or fewer intervals, which is 13 or fewer samples.
        if (median < 0) {
            return 0;
        }

        int longIntervals = countLongIntervals(median);
        if (longIntervals > 5) {
            return 0;
        }

        // This must be set before the walk, because tryAcceptStep scores against it. A median of
        // 300 ms gives 600 ms here, and 1200 ms for the two-back period term.
        stepInterval = 2 * median;
        history.clearPending();

        Iterator<StepEvent> iterator = history.iterateSamples();
        StepEvent previous = null;
        long steps = 0;
        int uncertainty = 0;

        // Each sample is scored against the one before it. An accept lowers uncertainty by 2 and a
        // rejection raises it by 1, so accepts buy room for later rejections: three rejects, one
        // accept and four more rejects give 3 - 2 + 4 = 5 and stop the walk.
        while (iterator.hasNext()) {
            StepEvent current = iterator.next();
            if (previous == null) {
                // The first sample is taken as counted without scoring and seeds the chain of its
                // own kind, so the sample after it has a counted reference to be scored against.
                current.counted = true;
                if (current.isStill()) {
                    history.setLastStep(current);
                } else {
                    history.setCurrentStep(current);
                }
            } else {
                if (tryAcceptStep(current, previous)) {
                    steps++;
                    uncertainty -= 2;
                } else {
                    uncertainty++;
                    if (uncertainty >= 5) {
                        break;
                    }
                }
            }
            previous = current;
        }

        // Fewer than 8 accepted steps credit nothing, and the pending state set up for the walk is
        // cleared again.
        if (steps < 8) {
            history.clearPending();
            return 0;
        }
        return steps;
    }

    private long countStrongSamples() {
        long count = 0;
        Iterator<StepEvent> iterator = history.iterateSamples();
        while (iterator.hasNext()) {
            StepEvent event = iterator.next();
            // A sample is strong when its count field is 3 or more.
            if (event.count >= 3) {
                count++;
            }
        }
        return count;
    }

    private ArrayList<Long> collectIntervals() {
        ArrayList<Long> intervals = new ArrayList<Long>();
        Iterator<StepEvent> iterator = history.iterateSamples();
        StepEvent previous = null;
        while (iterator.hasNext()) {
            StepEvent current = iterator.next();
            if (previous != null) {
                // n samples yield n - 1 intervals, in stored order.
                intervals.add(current.timeStamp - previous.timeStamp);
            }
            previous = current;
        }
        return intervals;
    }

    private long medianInterval() {
        ArrayList<Long> intervals = collectIntervals();
        int size = intervals.size();
        if (size <= 12) {
            return -1;
        }
        Collections.sort(intervals);
        // For an even size this picks the upper of the two middle values: 14 intervals give index
        // 7, the eighth smallest.
        return intervals.get(size / 2);
    }

    private long measureVariance() {
        Iterator<StepEvent> iterator = history.iterateSamples();
        // A FIFO of axis values from recent samples; each sample's values are all appended before
        // any comparison.
        Queue<Float> window = new LinkedList<Float>();
        int samplesSeen = 0;
        long variance = 0;

        while (iterator.hasNext()) {
            StepEvent current = iterator.next();
            for (float val : current.axes) {
                window.add(val);
            }

            // Strong tilt lowers the score by 1 above 4.0, by 2 above 5.0 and by 3 above 6.0, so
            // tilted samples make the variance gate easier to pass, and the total can go below
            // zero.
            if (Math.abs(current.tilt) > 4.0f) {
                variance--;
                if (Math.abs(current.tilt) > 5.0f) variance--;
                if (Math.abs(current.tilt) > 6.0f) variance--;
            }

            // Once more than 13 values are queued, each axis of the current sample is compared
            // with the oldest queued value, which is removed, so the queue gives up as many values
            // as the sample added.
            if (window.size() > 13) {
                long deviationSum = 0;
                for (float val : current.axes) {
                    float old = window.poll();
                    float diff = Math.max(val, old) - Math.min(val, old);
                    if (diff > 3.0f) {
                        deviationSum++;
                    }
                }

                // From the eleventh sample on, the count of large differences doubles, and a count
                // of 2 or more earns 2 extra: 2 differences over 3.0 there score 2 * 2 + 2 = 6.
                if (samplesSeen >= 10) {
                    deviationSum *= 2;
                }
                if (deviationSum >= 2) {
                    deviationSum += 2;
                }
                variance += deviationSum;
            }
            samplesSeen++;
        }

        return variance;
    }

    /**
     * Builds a new event spanning both inputs. A moving result takes timestamp, tilt and axes from
     * the input with the lower tilt, a still result from the higher one, and ties go to b; the
     * axes array is shared, not copied. The result is counted if either input was, and it is
     * always flagged.
     */
    public StepEvent mergePeaks(StepEvent a, StepEvent b, boolean moving) {
        StepEvent result = new StepEvent();
        result.moving = moving;
        result.startTime = Math.min(a.startTime, b.startTime);
        result.endTime = Math.max(a.endTime, b.endTime);
        if (moving) {
            if (a.tilt < b.tilt) {
                result.timeStamp = a.timeStamp;
                result.tilt = a.tilt;
                result.axes = a.axes;
            } else {
                result.timeStamp = b.timeStamp;
                result.tilt = b.tilt;
                result.axes = b.axes;
            }
        } else {
            if (a.tilt > b.tilt) {
                result.timeStamp = a.timeStamp;
                result.tilt = a.tilt;
                result.axes = a.axes;
            } else {
                result.timeStamp = b.timeStamp;
                result.tilt = b.tilt;
                result.axes = b.axes;
            }
        }
        result.counted = a.counted || b.counted;
        result.flagged = true;
        return result;
    }

    public void setCalibrationA(long calibrationA) {
        this.calibrationA = calibrationA;
    }

    public void setStrategy(StepDetector detector) {
        this.currentStrategy = detector;
    }

    public void setCalibrationEnabled(boolean enabled) {
        this.calibrationEnabled = enabled;
    }

    /**
     * Time is only added when an earlier step timestamp exists and the capped value is
     * positive. The timestamp advances on every accepted step either way.
     */
    public boolean commitStep() {
        // The newest sample is scored against the one getEighteenthSample returns, using the
        // stepInterval from the last batch walk.
        boolean success = tryAcceptStep(history.getLastSample(), history.getEighteenthSample());
        if (success) {
            totalSteps++;
            if (lastTimestamp != 0) {
                // With lastTimestamp 1000 and an end time of 1550, capToLimit(1, 550) gives the
                // amount that may be added.
                long stepDuration = history.getLastSample().endTime - lastTimestamp;
                long cappedDuration = PedometerUtils.capToLimit(1, stepDuration);
                if (cappedDuration > 0) {
                    totalDuration += cappedDuration;
                }
            }
            lastTimestamp = history.getLastSample().endTime;
        }
        return success;
    }

    public boolean addPeak(StepEvent event) {
        // The first sample is stored as is. After that, a null from either resolver means the peak
        // was merged into stored state or held back, so nothing is added and the detector is not
        // asked.
        if (history.sampleCount() > 0) {
            StepEvent filtered = resolvePeak(event);
            if (filtered == null) return false;
            filtered = resolveOverlap(filtered);
            if (filtered == null) return false;
            event = filtered;
        }
        history.addSample(event);
        // The return value is the detector strategy's verdict on the history as it now stands.
        return isStepDetected();
    }

    public StepEvent resolvePeak(StepEvent event) {
        // While short peaks are held as marks, the new peak merges into the held C peak if there
        // is one and it is of the same kind, otherwise into B under the same rule; a held C of the
        // other kind lets the peak pass unchanged.
        if (history.hasMarks()) {
            StepEvent b = history.getStepB();
            StepEvent c = history.getStepC();
            if (c != null) {
                if (c.isStill() == event.isStill()) {
                    StepEvent merged = mergePeaks(c, event, c.isMoving());
                    // A merge still shorter than 100 ms stays held and yields nothing; a longer
                    // one stops being held and goes on to resolveOverlap.
                    if (merged.endTime - merged.startTime < 100) {
                        history.setStepC(merged);
                        return null;
                    }
                    history.setStepC(null);
                    return merged;
                }
            } else if (b != null && b.isStill() == event.isStill()) {
                StepEvent merged = mergePeaks(b, event, b.isMoving());
                if (merged.endTime - merged.startTime < 100) {
                    history.setStepB(merged);
                    return null;
                }
                history.clearMarks();
                return merged;
            }
        } else {
            // Without marks, a peak of the same kind as the last stored sample replaces it with
            // their merge: a still peak at 0 to 60 ms followed by a still peak at 80 to 150 ms
            // becomes one stored peak spanning 0 to 150 ms.
            StepEvent last = history.getLastSample();
            if (last.isStill() == event.isStill()) {
                StepEvent merged = mergePeaks(last, event, last.isMoving());
                history.removeLastSample();
                history.addSample(merged);
                return null;
            }
        }
        return event;
    }

    public void setCalibrationB(long calibrationB) {
        this.calibrationB = calibrationB;
    }

    public boolean commitBatch() {
        long steps = countValidSteps();
        if (steps > 0) {
            totalSteps += steps;
            // The batch time is measured from the history's still time to the end of the newest
            // sample.
            lastTimestamp = history.getStillTime();
            long batchDuration = 0;
            // Without a still time, batchDuration stays 0, and that 0 is also what estimateRate
            // receives.
            if (lastTimestamp > 0) {
                batchDuration = PedometerUtils.capToLimit(
                        steps, history.getLastSample().endTime - lastTimestamp);
                if (batchDuration > 0) {
                    totalDuration += batchDuration;
                }
            }
            // lastTimestamp then moves to the newest end, so a following commitStep measures from
            // there.
            lastTimestamp = history.getLastSample().endTime;

            if (calibrationEnabled) {
                long[] correction = PedometerUtils.estimateRate(
                        calibrationA, calibrationB, steps, batchDuration);
                totalSteps += correction[0];
                totalDuration += correction[1];
            }
            return true;
        } else {
            // A failed batch returns false with totals and lastTimestamp unchanged.
            history.clearCounted();
            return false;
        }
    }

    // Short peaks (under 100 ms) are held back and merged with their neighbours.
    public StepEvent resolveOverlap(StepEvent event) {
        long duration = event.endTime - event.startTime;

        // Held marks need a B; without one, the marks are dropped and the peak passes through.
        if (history.hasMarks()) {
            StepEvent b = history.getStepB();
            StepEvent c = history.getStepC();
            StepEvent a = history.getStepA();
            if (b == null) {
                history.clearMarks();
                return event;
            }
            if (c != null) {
                // A third short peak in a row folds B, C and the new peak into one event, which is
                // returned.
                if (duration < 100) {
                    StepEvent merged = mergePeaks(b, c, b.isMoving());
                    merged = mergePeaks(merged, event, merged.isMoving());
                    history.clearMarks();
                    return merged;
                }
                long aDuration = a.endTime - a.startTime;
                // If the longer of the new peak and A exceeds the shorter plus B's and C's
                // durations, B and C join the shorter side. Example: new 300 ms, A 120, B 60, C 50
                // gives 300 > 230 with A shorter, so A, B and C replace the last stored sample and
                // the new peak goes on alone.
                if (Math.max(duration, aDuration) > Math.min(duration, aDuration) + (b.endTime - b.startTime) + (c.endTime - c.startTime)) {
                    StepEvent merged;
                    if (duration < aDuration) {
                        merged = mergePeaks(b, c, b.isMoving());
                        merged = mergePeaks(merged, event, event.isMoving());
                    } else {
                        merged = mergePeaks(a, b, a.isMoving());
                        merged = mergePeaks(merged, c, merged.isMoving());
                        history.removeLastSample();
                        history.addSample(merged);
                        merged = event;
                    }
                    history.clearMarks();
                    return merged;
                } else {
                    // When neither side dominates, A and B replace the last stored sample and C
                    // merges into the new peak, and the new peak's kind decides which one supplies
                    // timestamp and tilt.
                    StepEvent merged = mergePeaks(a, b, a.isMoving());
                    history.removeLastSample();
                    history.addSample(merged);
                    merged = mergePeaks(c, event, event.isMoving());
                    history.clearMarks();
                    return merged;
                }
            } else {
                if (duration < 100) {
                    // A second short peak is held as C and nothing is returned yet.
                    history.setStepC(event);
                    return null;
                } else {
                    // A long peak releases B as its own stored sample, and the detector runs for
                    // it before the new peak goes back to addPeak, which stores it and runs the
                    // detector again; this first verdict is discarded.
                    history.addSample(b);
                    history.clearMarks();
                    isStepDetected();
                    return event;
                }
            }
        } else {
            if (duration < 100) {
                StepEvent last = history.getLastSample();
                // A first short peak is held in the marks together with the last stored sample,
                // and nothing is stored yet.
                history.setMarks(event, last);
                return null;
            }
            return event;
        }
    }

    public void resetCounters() {
        // Only the totals go to zero; history, lastTimestamp, stepInterval and the strategy are
        // kept.
        totalSteps = 0;
        totalDuration = 0;
    }

    public void resetStrategy() {
        // Drops the stored samples and returns to the primary strategy; totals are kept.
        history.clearSamples();
        currentStrategy = primaryStrategy;
    }

    public long getDuration() {
        return totalDuration;
    }

    public long getStepCount() {
        return totalSteps;
    }

    public StepDetector getPrimaryStrategy() {
        return primaryStrategy;
    }

    public StepDetector getSecondaryStrategy() {
        return secondaryStrategy;
    }

    public boolean hasEnoughHistory() {
        return history.sampleCount() >= 20;
    }

    public void flushHistory() {
        history.removeFirstSample();
    }
}
