/*
 * Buffers copied samples and keeps, per axis, a running sum of absolute changes between
 * neighbouring samples in the window, updated incrementally as samples enter and leave. update()
 * feeds each sample to pushSample(). When at least two axes reach variationThreshold, it locks the
 * StepCounter, switches it to the secondary counter, replays the buffer through detect(), and then
 * clears the buffer. Full windows where no axis reaches the threshold count as idle, and
 * hasTimedOut() reports once more than 30 of them have accumulated.
 */
package mody.stepcounter.application.detection.filter;

import java.util.LinkedList;

import mody.stepcounter.application.engine.StepCounter;
import mody.stepcounter.application.model.SensorWindow;

/**
 * Watches a 30-sample window for movement on at least two axes, then replays that window through
 * the StepCounter's secondary filter.
 */
public class MotionWindowFilter implements StepFilter {
    /**
     * Static, so changing it affects every instance.
     */
    public static int windowSize = 30;
    /**
     * True when the next full window must sum all of its differences from scratch instead of
     * adding only the newest one; clear() sets it back.
     */
    private boolean first = true;
    private int idleCount = 0;
    public float variationThreshold = 20;
    private StepCounter stepCounter;

    private LinkedList<SensorWindow> window;
    /**
     * Per-axis sum of absolute differences between neighbouring samples currently in the window.
     */
    float axisVariation[] = new float[3];

    /**
     * Values of the newest sample already counted into axisVariation.
     */
    private float lastX = 0, lastY = 0, lastZ = 0;

    public MotionWindowFilter(StepCounter stepCounter) {
        this.stepCounter = stepCounter;
        window = new LinkedList<SensorWindow>();
    }


    @Override
    public void setSensitivity(int sensitivity) {
        // The base of 24 is divided by the factor: 90 gives 8, 10 gives 40, and unlisted
        // sensitivities keep 24. The initial 20 applies only until this is called.
        variationThreshold = 24f;

        switch (sensitivity) {
            case 10:
                variationThreshold = variationThreshold / 0.6f;
                break;
            case 20:
                variationThreshold = variationThreshold / 0.7f;
                break;
            case 30:
                variationThreshold = variationThreshold / 0.8f;
                break;
            case 40:
                variationThreshold = variationThreshold / 0.9f;
                break;
            case 50:
                break;
            case 60:
                variationThreshold = variationThreshold / 1.2f;
                break;
            case 70:
                variationThreshold = variationThreshold / 1.5f;
                break;
            case 80:
                variationThreshold = variationThreshold / 2.0f;
                break;
            case 90:
                variationThreshold = variationThreshold / 3.0f;
                break;
        }
    }


    @Override
    public boolean hasTimedOut() {
        // idleCount grows only on full windows where no axis reached the threshold, so this fires
        // on the 31st such window and starts the count over.
        if (idleCount > 30) {
            idleCount = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean update(float[] values, long now) {
        boolean result = false;
        // The StepCounter switches to its secondary filter and is locked while every buffered
        // sample is replayed; clear() then forces a full recount for the next window.
        if (pushSample(values, now)) {
            stepCounter.setActiveCounter(this.stepCounter.getSecondaryCounter());
            stepCounter.setLocked(true);
            // pushSample has already dropped the oldest sample, so the replay covers 29 of the 30
            // samples that triggered it.
            for (SensorWindow sensorWindow : window) {
                if (this.stepCounter.detect(sensorWindow.values, sensorWindow.timestamp)) {
                    result = true;
                }
            }
            clear();
            stepCounter.setLocked(false);
        }
        return result;

    }

    public boolean pushSample(float[] values, long now) {
        SensorWindow sensorWindow = new SensorWindow();
        sensorWindow.timestamp = now;
        sensorWindow.values = new float[3];

        for (int i = 0; i < 3; i++) {
            sensorWindow.values[i] = values[i];

        }
        // Movement must show on at least this many axes before the window is used.
        int minVariation = 2;
        boolean useWindow = false;

        window.add(sensorWindow);
        if (window.size() >= windowSize) {
            // Get the graphic change.
            if (first) {
                // The first sample only seeds lastX/Y/Z and each later one adds its difference,
                // giving 29 differences for a 30-sample window.
                boolean firstRun = true;

                for (SensorWindow w : window) {
                    if (firstRun) { // First run.
                        lastX = w.values[0];
                        lastY = w.values[1];
                        lastZ = w.values[2];
                        firstRun = false;
                    } else {
                        axisVariation[0] += Math.abs(w.values[0] - lastX);
                        axisVariation[1] += Math.abs(w.values[1] - lastY);
                        axisVariation[2] += Math.abs(w.values[2] - lastZ);

                        lastX = w.values[0];
                        lastY = w.values[1];
                        lastZ = w.values[2];
                    }
                }
                first = false;
            } else {


                // Need to get last element from windows.
                SensorWindow w = window.getLast();

                // Only the newest sample's change against the previous newest is added; the rest
                // of the sum carries over from earlier calls.
                axisVariation[0] += Math.abs(w.values[0] - lastX);
                axisVariation[1] += Math.abs(w.values[1] - lastY);
                axisVariation[2] += Math.abs(w.values[2] - lastZ);

                lastX = w.values[0];
                lastY = w.values[1];
                lastZ = w.values[2];
            }

            int exceedThreshold = 0;

            for (int i = 0; i < 3; i++) {
                if (axisVariation[i] >= variationThreshold) {
                    exceedThreshold++;
                }
            }


            // Example at variationThreshold 24: sums of 30, 25 and 5 put two axes over, so the
            // window is used; sums of 10, 12 and 5 put none over and count as idle; one axis over
            // does neither.
            if (exceedThreshold >= minVariation) {
                // We found enough data.
                useWindow = true;
            } else if (exceedThreshold == 0) {
                idleCount++;
            }

            // Remove the oldest element and track how the Axis' have changed.
            SensorWindow removedWindow = window.removeFirst();

            // No need to update this every time. Just measure differences.
            SensorWindow firstAfterElement = window.getFirst();
            // Subtracting the dropped sample's difference to the new oldest keeps axisVariation
            // equal to the sum over the 29 remaining samples, ready for the next add.
            axisVariation[0] -= Math.abs(firstAfterElement.values[0] - removedWindow.values[0]);
            axisVariation[1] -= Math.abs(firstAfterElement.values[1] - removedWindow.values[1]);
            axisVariation[2] -= Math.abs(firstAfterElement.values[2] - removedWindow.values[2]);
        }

        return useWindow;
    }

    @Override
    public void clear() {
        // Zeroing the sums matters because the next full window re-adds every difference on top of
        // them.
        idleCount = 0;
        first = true;
        window.clear();
        for (int i = 0; i < 3; i++) {
            axisVariation[i] = 0;
        }
    }
}
