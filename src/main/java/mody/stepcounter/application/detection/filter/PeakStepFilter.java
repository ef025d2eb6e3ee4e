/*
 * Detects steps from peak timing. Each sample updates three per-axis hysteresis filters, which log
 * turning points into capped minima and maxima lists. It also updates an unthresholded filter on
 * the summed absolute magnitude, which logs every sign change. Once twelve magnitude sign changes
 * exist, countPeaks() and countAxisPeaks() score their regularity, and high enough scores make a
 * step candidate. Three candidates in a row report a batch through recordSteps(), after which each
 * candidate adds one step. Two misses in a row, or a long wait for new sign changes, clear all
 * state and switch back to the primary counter.
 */
package mody.stepcounter.application.detection.filter;

import java.util.Iterator;
import java.util.LinkedList;

import mody.stepcounter.application.engine.StepCounter;
import mody.stepcounter.application.model.TimedReading;

public class PeakStepFilter implements StepFilter {
    /**
     * Indexes 0-2 hold the x, y and z filter outputs and index 3 the magnitude; Float.MAX_VALUE
     * marks an axis that has not yet seen a sample.
     */
    private float filtered[] = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
    // 1 == positive, 2, == negative.
    private int state[] = {0, 0, 0, 0};
    /**
     * Time of the latest sample that set the current state; it stays 0 until one has.
     */
    private long stateLastTime[] = {0, 0, 0, 0};
    private float stateValue[] = {0, 0, 0, 0}; // Value of the latest over-threshold sample in the current state.
    private int stateCount[] = {0, 0, 0, 0}; // Number of samples since the state started.

    /**
     * Sign changes of the magnitude filter, oldest first; update() needs twelve before scoring and
     * drops two after each score.
     */
    private LinkedList<TimedReading> magnitudes;
    private LinkedList<TimedReading> xMinima;

    private LinkedList<TimedReading> xMaxima;
    private LinkedList<TimedReading> yMinima;
    private LinkedList<TimedReading> yMaxima;
    private LinkedList<TimedReading> zMinima;
    private LinkedList<TimedReading> zMaxima;
    private float alpha = 0.06f;
    private float beta = 1.0f - alpha;
    /**
     * Hysteresis band for the axis filters: a high-pass value must pass +threshold or -threshold
     * before the state flips.
     */
    private float threshold = 0.3f;
    private float negativeThreshold = 0.0f - threshold;
    // High pass filter.
    private float alphaSlow = 0.5f;
    private float betaSlow = 1.0f - alphaSlow;
    private StepCounter stepCounter;
    private int candidateCount;
    private int noStepCount;
    private int idleCount;
    private boolean started;
    /**
     * Shared by the burst-start seeding and elapsedSince(); a value of 0 makes elapsedSince()
     * return 0.
     */
    private long lastTimestamp;

    public PeakStepFilter(StepCounter stepCounter) {
        magnitudes = new LinkedList<TimedReading>();
        xMinima = new LinkedList<TimedReading>();
        xMaxima = new LinkedList<TimedReading>();
        yMinima = new LinkedList<TimedReading>();
        yMaxima = new LinkedList<TimedReading>();
        zMinima = new LinkedList<TimedReading>();
        zMaxima = new LinkedList<TimedReading>();
        this.stepCounter = stepCounter;
        this.candidateCount = 0;
        this.noStepCount = 0;
        this.idleCount = 0;
        this.started = true;
        this.lastTimestamp = 0;
    }

    /**
     * Returns the time since the previous call and stores the new timestamp; the first call after
     * a reset, or a timestamp earlier than the stored one, yields 0.
     */
    private long elapsedSince(long timestamp) {
        long elapsedTime = 0;
        if (this.lastTimestamp > 0) {
            elapsedTime = timestamp - this.lastTimestamp;
        }
        if (elapsedTime < 0) {
            elapsedTime = 0;
        }
        this.lastTimestamp = timestamp;
        return elapsedTime;
    }

    /**
     * Drops readings from the front while they are older than before, which relies on the list
     * being in timestamp order.
     */
    private void trimBefore(long before, LinkedList<TimedReading> list) {
        while (list.size() > 0 && list.getFirst().timestamp < before) {
            list.removeFirst();
        }

    }

    /**
     * Scores how regularly readings repeat two positions apart, one full up-and-down cycle,
     * against the mean interval. Example: twelve readings 300 apart give step 300 and a window of
     * 360..810; every gap of 600 fits, so readings three to twelve score 10.
     */
    public int countPeaks(LinkedList<TimedReading> list) {
        if (list.size() <= 1) {
            return 0;
        }
        long firstTimestamp = list.getFirst().timestamp;
        long lastTimestamp = list.getLast().timestamp;

        long step = (lastTimestamp - firstTimestamp) / (list.size() - 1);
        long maxStep;
        long minStep;
        // Peaks two apart should be between minStep and maxStep.
        if (step <= 500) {
            maxStep = (long) (2.7 * step);
            minStep = (long) (1.2 * step);

        } else if (step > 800) {
            // A mean interval above 800 makes the whole list score 0.
            return 0;
        } else {
            maxStep = (long) (2.4 * step);
            minStep = (long) (1.6 * step);
        }
        long stepDiff = 0;
        long previous = 0;
        long next = 0;
        Iterator<TimedReading> it = list.iterator();
        int found = 0;
        while (it.hasNext()) {
            TimedReading reading = it.next();
            // The first two readings only fill previous and next; scoring starts with the third,
            // which is compared against the first.
            if (previous == 0 || next == 0) {
                if (next != 0) {
                    previous = next;
                }
                next = reading.timestamp;
                continue;
            }
            stepDiff = reading.timestamp - previous;

            // A long gap between peaks is penalized.
            if (stepDiff >= 1400) {
                // One long gap cancels up to ten matching gaps.
                found -= 10;
            }
            if (stepDiff <= maxStep && stepDiff >= minStep) {
                found++;
            }
            previous = next;
            next = reading.timestamp;
        }
        return found;

    }

    @Override
    public void setSensitivity(int sensitivity) {
        // Defaults are restored first so that repeated calls do not compound: 10 gives 0.6, 90
        // gives 0.1, and unlisted values keep 0.3.
        alphaSlow = 0.5f;
        threshold = 0.3f;
        switch (sensitivity) {
            case 10:
                threshold = threshold / 0.5f;
                break;
            case 20:
                threshold = threshold / 0.6f;
                break;
            case 30:
                threshold = threshold / 0.8f;
                break;
            case 40:
                threshold = threshold / 0.9f;
                break;
            case 50:
                break;
            case 60:
                threshold = threshold / 1.2f;
                break;
            case 70:
                threshold = threshold / 1.5f;
                break;
            case 80:
                threshold = threshold / 2.0f;
                break;
            case 90:
                threshold = threshold / 3.0f;
                break;
        }
        alpha = 0.06f;
        alphaSlow = 0.5f;
        beta = 1.0f - alpha;
        betaSlow = 1.0f - alphaSlow;
        negativeThreshold = 0.0f - threshold;
    }

    /**
     * The magnitude path has no threshold, so any nonzero high-pass value can flip the state,
     * while a value exactly equal to the filter output leaves it unchanged. Each flip appends one
     * reading, so a full oscillation adds two.
     */
    public void updateAxis(int axis, float value, long timestamp, LinkedList<TimedReading> list) {
        if (filtered[axis] == Float.MAX_VALUE) {
            // This is the first run.
            filtered[axis] = value;
            return;
        }
        float newFiltered = (alpha * filtered[axis]) + (beta * value);
        float highPassValue = value - newFiltered;
        if (highPassValue > 0) {
            if ((state[axis] == 2) && stateLastTime[axis] != 0) {
                // Every same-sign sample overwrites stateLastTime, so the recorded time is the last
                // sample of the previous run, next to the turning point.
                list.addLast(new TimedReading(stateValue[axis], stateLastTime[axis], stateCount[axis]));
            }
            state[axis] = 1;
            stateLastTime[axis] = timestamp;
        } else if (highPassValue < 0) {
            if ((state[axis] == 1) && stateLastTime[axis] != 0) {
                list.addLast(new TimedReading(stateValue[axis], stateLastTime[axis], stateCount[axis]));
            }
            state[axis] = 2;
            stateLastTime[axis] = timestamp;
        }
        filtered[axis] = newFiltered;

    }

    public void updateAxisThreshold(int axis, float rawValue, long timestamp, LinkedList<TimedReading> negativeList, LinkedList<TimedReading> positiveList) {
        // The offset is also in the first stored filter value, so it cancels out of highPassValue.
        // With alphaSlow 0.5 that value is half the distance from the previous output, so at the
        // default threshold the state flips when a sample lands more than 0.6 above or below it.
        float value = rawValue + 100;
        if (filtered[axis] == Float.MAX_VALUE) {
            // This is the first run.
            filtered[axis] = value;
            return;
        }
        // high pass filter.
        float newFiltered = (alphaSlow * filtered[axis]) + (betaSlow * value);

        float highPassValue = value - newFiltered;
        // Samples inside the band only advance stateCount and the filter, leaving state, time and
        // value untouched.
        if (highPassValue > threshold) {
            if (state[axis] == 2) {
                // stateLastTime is 0 only before the first over-threshold sample after construction
                // or clear().
                if (stateLastTime[axis] != 0) {
                    // The logged reading describes the run that just ended: its last
                    // over-threshold raw value, time and sample count.
                    positiveList.addLast(new TimedReading(stateValue[axis], stateLastTime[axis], stateCount[axis]));
                }
                // It is reset to 0 here and incremented below, so a new run counts its first
                // sample as 1.
                stateCount[axis] = 0;
            }
            state[axis] = 1;
            stateLastTime[axis] = timestamp;
            stateValue[axis] = rawValue;
        } else if (highPassValue < negativeThreshold) {
            if (state[axis] == 1) {
                if (stateLastTime[axis] != 0) {
                    negativeList.addLast(new TimedReading(stateValue[axis], stateLastTime[axis], stateCount[axis]));
                }
                stateCount[axis] = 0;
            }
            state[axis] = 2;
            stateLastTime[axis] = timestamp;
            stateValue[axis] = rawValue;
        }

        // Increment the number of samples
        stateCount[axis] = stateCount[axis] + 1;
        filtered[axis] = newFiltered;

    }

    @Override
    public boolean hasTimedOut() {
        // This filter never signals a timeout; it resets itself inside update() instead.
        return false;
    }

    @Override
    public boolean update(float[] values, long now) {
        boolean result = false;
        float sum = 0;
        // Magnitude is the sum of absolute axis values; for example, (1, -2, 3) gives 6.
        for (int i = 0; i < 3; i++) {
            sum = sum + Math.abs(values[i]);
        }
        updateAxisThreshold(0, values[0], now, xMinima, xMaxima);
        updateAxisThreshold(1, values[1], now, yMinima, yMaxima);
        updateAxisThreshold(2, values[2], now, zMinima, zMaxima);
        updateAxis(3, sum, now, magnitudes);

        // Limiting how many peaks we hold at the time.
        if (xMinima.size() >= 5) {
            // Each list gains at most one reading per call, so dropping one at size five keeps
            // each list at four or fewer.
            xMinima.removeFirst();
        }
        if (xMaxima.size() >= 5) {
            xMaxima.removeFirst();
        }
        if (yMinima.size() >= 5) {
            yMinima.removeFirst();
        }
        if (yMaxima.size() >= 5) {
            yMaxima.removeFirst();
        }
        if (zMinima.size() >= 5) {
            zMinima.removeFirst();
        }
        if (zMaxima.size() >= 5) {
            zMaxima.removeFirst();
        }
        if (magnitudes.size() < 12) {
            //  If we have had a certain of idle peak reset the activity
            // level.

            if ((magnitudes.size() >= 10)) {
                // After each score only ten magnitudes remain, so every call spent waiting for two
                // new ones lands here; ten such calls in a row clear everything and fall back to
                // the primary counter.
                idleCount++;
                if (idleCount >= 10) {
                    clear();
                    this.stepCounter.setActiveCounter(this.stepCounter.getPrimaryCounter());
                }

            }
            return false;
        }
        idleCount = 0;
        int steps = countPeaks(magnitudes);
        int xEdges = countAxisPeaks(xMinima) + countAxisPeaks(xMaxima);
        int yEdges = countAxisPeaks(yMinima) + countAxisPeaks(yMaxima);
        int zEdges = countAxisPeaks(zMinima) + countAxisPeaks(zMaxima);
        int edges = xEdges + yEdges + zEdges;
        int wanted = 0;

        // Fewer regular cycles demand more axis evidence: 9 or more steps need 16 edge points, 8
        // need 20, 7 need 21, 6 need 30, and fewer than 6 never qualify; wanted only ever becomes
        // 0 or 7.
        if (steps >= 9) {
            if (edges >= 16) {
                wanted = 7;
            }
        } else if (steps >= 8) {
            if (edges >= 20) {
                wanted = 7;
            }
        } else if (steps >= 7) {
            if (edges >= 21) {
                wanted = 7;
            }
        } else if (steps >= 6) {
            if (edges >= 30) {
                wanted = 7;
            }
        }
        if (wanted >= 7) {
            candidateCount++;
            if (started) {
                // Before the opening batch, the first candidate seeds the clock from the oldest
                // magnitude, so the batch's elapsed time runs from there to the third candidate's
                // newest magnitude.
                if (lastTimestamp == 0) {
                    lastTimestamp = magnitudes.getFirst().timestamp;
                }
                if ((candidateCount >= 3) && started) {
                    long timestamp = magnitudes.getLast().timestamp;
                    long elapsedTime = elapsedSince(timestamp);
                    // Example: a third consecutive candidate with steps 9 records 3 + (9 + 1) / 2
                    // = 8 steps.
                    stepCounter.recordSteps(candidateCount + (steps + 1) / 2, elapsedTime);
                    started = false;
                    result = true;

                }
            } else {
                long timestamp = magnitudes.getLast().timestamp;
                long elapsedTime = elapsedSince(timestamp);

                // After the opening batch, each candidate adds exactly one step, timed from the
                // previous one.
                this.stepCounter.addStep(elapsedTime);
                result = true;
            }
            noStepCount = 0;

        } else {
            if (started) {
                // A miss before the opening batch restarts its clock and its three-candidate
                // count.
                lastTimestamp = 0;
            }
            candidateCount = 0;
            noStepCount++;
        }
        // remove the two oldest magnitudes.
        magnitudes.removeFirst();
        magnitudes.removeFirst();
        // Twelve minus two leaves ten, so getFirst() has an element. Axis readings older than the
        // new oldest magnitude plus 200 are discarded.
        long timeToRemove = magnitudes.getFirst().timestamp + 200;
        trimBefore(timeToRemove, xMinima);
        trimBefore(timeToRemove, xMaxima);
        trimBefore(timeToRemove, yMinima);
        trimBefore(timeToRemove, yMaxima);
        trimBefore(timeToRemove, zMinima);
        trimBefore(timeToRemove, zMaxima);

        // Two consecutive non-candidates reset the filter and hand control back to the primary
        // counter.
        if (noStepCount >= 2) {
            clear();
            this.stepCounter.setActiveCounter(this.stepCounter.getPrimaryCounter());
        }
        return result;
    }

    /**
     * Scores a minima or maxima list by value repetition and interval regularity. Each reading
     * within 3 of the newest value adds 1, and within 1 adds 2. Consecutive gaps inside the band
     * add 1, and gaps of 2500 or more subtract 5. Example: four equal values at 0, 400, 800 and
     * 1200 give step 400 and a band of 240..520, so the score is -1 + 8 + 3 = 10.
     */
    public int countAxisPeaks(LinkedList<TimedReading> list) {
        if (list.size() <= 1) {
            return 0;
        }
        long firstTimestamp = list.getFirst().timestamp;
        TimedReading lastReading = list.getLast();
        long lastTimestamp = lastReading.timestamp;
        float lastValue = lastReading.value;
        long step = (lastTimestamp - firstTimestamp) / (list.size() - 1);
        // A mean gap of 300 or less scores 0.
        if (step <= 300) {
            return 0;
        }
        long maxStep;
        long minStep;
        if (step <= 1000) {
            maxStep = (long) (1.3 * step);
            minStep = (long) (0.6 * step);
        } else if (step <= 1500) {
            maxStep = (long) (1.3 * step);
            minStep = (long) (0.8 * step);
        } else {
            maxStep = (long) (1.3 * step);
            minStep = (long) (0.9 * step);
        }
        long stepDiff = 0;
        long lastAbsoluteTimestamp = 0;
        // Starting at -1 means the newest reading, which always matches itself for +2, nets +1.
        int found = -1;
        Iterator<TimedReading> it = list.iterator();
        while (it.hasNext()) {
            TimedReading reading = it.next();
            float absoluteDiff = Math.abs(reading.value - lastValue);
            if (absoluteDiff < 3) {
                found++;
                if (absoluteDiff < 1) {
                    found++;
                }
            }

            if (lastAbsoluteTimestamp != 0) {
                stepDiff = reading.timestamp - lastAbsoluteTimestamp;
                if (stepDiff >= 2500) {
                    found -= 5;
                }
                if (stepDiff <= maxStep && stepDiff >= minStep) {
                    found++;
                }
            }
            lastAbsoluteTimestamp = reading.timestamp;
        }
        return found;
    }

    @Override
    public void clear() {
        // Restores the constructor state and the Float.MAX_VALUE sentinels, so the next sample
        // reseeds every filter.
        this.noStepCount = 0;
        this.candidateCount = 0;
        this.idleCount = 0;
        this.started = true;
        this.lastTimestamp = 0;

        magnitudes.clear();
        xMinima.clear();
        xMaxima.clear();
        yMinima.clear();
        yMaxima.clear();
        zMinima.clear();
        zMaxima.clear();

        for (int i = 0; i < 4; i++) {
            filtered[i] = Float.MAX_VALUE;
            state[i] = 0;
            stateLastTime[i] = 0;
            stateValue[i] = 0;
            stateCount[i] = 0;
        }
    }
}
