/*
 * Turns the cumulative readings of the hardware step counter into step increments with elapsed
 * times and hands each pair to a PedometerListener. register starts delivery and arms a baseline,
 * so the first reading after it only records the counter value and timestamp. Each later rise in
 * the counter is reported with the time since the previous rise, and resetAccumulators clears the
 * pair after every report.
 */
package mody.stepcounter.application.engine;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.lorsaria.tau.pedometer.util.PedometerListener;

import mody.stepcounter.application.service.PedometerService;

public class SensorStepListener implements SensorEventListener {
    private PedometerListener listener;
    private SensorManager sensorManager;
    private long stepDelta;
    private long lastCounter;
    /**
     * Set by register through resetState; while true, the next reading becomes the baseline and
     * nothing is reported.
     */
    private boolean needsInit = false;
    private long lastTimestamp;
    private long accumulatedTime;
    /**
     * Steps whose interval was rejected as implausible, waiting to be given time at the next
     * accepted interval.
     */
    private int pendingSteps = 0;

    public SensorStepListener(PedometerService service, PedometerListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        stepDelta = 0;
        accumulatedTime = 0;
    }

    private void resetAccumulators() {
        stepDelta = 0;
        accumulatedTime = 0;
    }

    private void resetState() {
        needsInit = true;
        lastTimestamp = 0;
        pendingSteps = 0;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void register() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        resetState();
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step counter reports a running total as a float, and the event timestamp is in
        // nanoseconds, so dividing by 1,000,000 gives milliseconds.
        final int totalSteps = (int) event.values[0];
        long currentTime = event.timestamp / 1000000L;

        if (needsInit) {
            lastCounter = totalSteps;
            lastTimestamp = currentTime;
            needsInit = false;
        } else {
            if (totalSteps > lastCounter) {
                stepDelta = totalSteps - lastCounter;
                long timeDelta = currentTime - lastTimestamp;
                // Steps after an implausible gap get no time now; their time is estimated and added
                // at the next regular reading.
                if (timeDelta > 0 && timeDelta <= 1500 * stepDelta) {
                    accumulatedTime += timeDelta;
                    if (pendingSteps > 0) {
                        // Pending steps get the current per-step interval: timeDelta 1000 ms over
                        // stepDelta 2 gives 500 ms, so 3 pending steps add 1500 ms. Integer
                        // division drops any remainder.
                        accumulatedTime += (timeDelta / stepDelta * pendingSteps);
                        pendingSteps = 0;
                    }
                } else {
                    pendingSteps += stepDelta;
                }
                lastTimestamp = currentTime;
            }

            // A reading at or below lastCounter leaves stepDelta at 0, because it starts at 0 and
            // is zeroed after each report, so nothing is sent.
            if (stepDelta > 0) {
                listener.updateSteps(stepDelta, accumulatedTime);
                resetAccumulators();
                lastCounter = totalSteps;
            }
        }
    }
}
