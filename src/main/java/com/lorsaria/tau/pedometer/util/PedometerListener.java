package com.lorsaria.tau.pedometer.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import mody.stepcounter.application.engine.SensorStepListener;
import mody.stepcounter.application.engine.StepCounter;
import mody.stepcounter.application.engine.StepTracker;
import mody.stepcounter.application.model.StepEvent;
import mody.stepcounter.application.service.PedometerService;
import mody.stepcounter.application.service.WalkCountUpdater;

/**
 * Links the accelerometer counter (the native* methods) and the step-counter listener, and
 * forwards results from either one to the WalkCountUpdater. When running is true the listener path
 * is active; when it is false the accelerometer path is active.
 */
public class PedometerListener {

    /**
     * Guards both step sources, so one source's read-forward-reset sequence cannot interleave with
     * the other's.
     */
    private final Object lock = new Object();

    private boolean running;
    private PedometerService service;
    private WalkCountUpdater stepNotifier;
    private StepTracker stepTracker;
    private StepCounter stepCounter;
    private SensorStepListener walkMonitor;
    private PendingIntent sleepAlarmIntent;
    private AlarmManager alarmManager;

    // The accelerometer path.
    private SensorManager sensorManager;
    // The accelerometer listener is registered.
    private boolean listening;
    // Stopped for lack of movement until the sleep alarm or the screen wakes it.
    private boolean sleeping;
    private boolean savingMode;
    // Sleep after sleepMillis without movement.
    private boolean useSleep;
    private long sleepMillis;
    // Time of the last movement, in ms of the sensor clock; 0 until the first sample.
    private long movedAt;
    // Samples since checkWalk last returned false, in saving mode.
    private int samplesSinceTimeout;
    // Samples of the daily (0) and the restartable (1) sensor check, -1 while that check is not
    // running.
    private final int[] checkCounts = {-1, -1};
    // Magnitude past gravity that ends a swing.
    private float peakThreshold;
    // The current swing: above (moving) or below (still) gravity.
    private boolean peakMoving;
    // Its first and last sample times; peakStart is 0 until the first turn after a start.
    private long peakStart;
    private long peakEnd;
    private int peakCount;
    // Its extreme: deviation from gravity, time and axes.
    private float peakValue;
    private long peakTime;
    private float[] peakAxes;

    private final SensorEventListener accelerometer = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            long time = event.timestamp / 1000000L;
            for (int i = 0; i < 2; i++) {
                if (checkCounts[i] >= 0) checkCounts[i]++;
            }
            if (movedAt == 0) movedAt = time;
            // Saving mode counts with StepCounter, whose filters are tuned to its slow rate:
            // checkWalk is false once per 31 still samples, so a longer wait means movement.
            // Otherwise StepTracker counts the swings, each one a movement.
            if (!savingMode) {
                if (addPeakSample(x, y, z, time)) movedAt = time;
            } else if (!checkWalk(x, y, z, time)) {
                samplesSinceTimeout = 0;
            } else if (++samplesSinceTimeout > 31) {
                movedAt = time;
            }
            if (useSleep && time - movedAt >= sleepMillis) {
                sleeping = true;
                listen(false);
                notifySleepSensor(sleepMillis);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public PedometerListener(PedometerService mService) {
        service = mService;
        stepNotifier = new WalkCountUpdater(mService);
        stepTracker = new StepTracker();
        stepCounter = new StepCounter();
        // walkMonitor stays null when there is no step-counter sensor. Every register and
        // unregister call dereferences it, so running may only become true on devices that have
        // that sensor.
        if (PedometerUtils.hasStepCounterSensor(mService)) {
            walkMonitor = new SensorStepListener(mService, this);
        } else {
            walkMonitor = null;
        }
        alarmManager = (AlarmManager) mService.getSystemService(Context.ALARM_SERVICE);
        sensorManager = (SensorManager) mService.getSystemService(Context.SENSOR_SERVICE);
        sleepAlarmIntent = null;
    }

    /**
     * Stopping clears the measure data, so samples from before a pause are never joined to later
     * ones. Saving mode samples at 5 Hz, otherwise at 50 Hz.
     */
    private void listen(boolean on) {
        sensorManager.unregisterListener(accelerometer);
        listening = on;
        if (on) {
            movedAt = 0;
            sensorManager.registerListener(accelerometer,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    savingMode ? SensorManager.SENSOR_DELAY_NORMAL : SensorManager.SENSOR_DELAY_GAME);
        } else {
            clearMeasureData();
            peakStart = 0;
        }
    }

    /**
     * A swing ends when the magnitude crosses gravity by more than peakThreshold the other way; it
     * goes to StepTracker with its extreme (deviation, time, axes), span and sample count. The
     * first swing after a start has no known beginning and is dropped.
     */
    private boolean addPeakSample(float x, float y, float z, long time) {
        float value = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        boolean turned = peakMoving ? value < -peakThreshold : value > peakThreshold;
        if (turned) {
            if (peakStart != 0) {
                dispatchAccelerometerData(peakMoving, peakValue, peakTime, peakStart, peakEnd,
                        peakCount, peakAxes[0], peakAxes[1], peakAxes[2]);
            }
            peakMoving = !peakMoving;
            peakStart = time;
            peakCount = 0;
        }
        if (peakCount == 0 || Math.abs(value) > Math.abs(peakValue)) {
            peakValue = value;
            peakTime = time;
            peakAxes = new float[]{x, y, z};
        }
        peakCount++;
        peakEnd = time;
        return turned;
    }

    private void nativeInitSensor(boolean useSavingMode, int sensitivity,
                                  boolean useSleepValue, int sleepValue) {
        savingMode = useSavingMode;
        nativeChangeSensitivity(sensitivity);
        nativeChangeSleepValue(useSleepValue, sleepValue);
        sleeping = false;
        listen(true);
    }

    private void nativeReRegisterSensor() {
        if (listening) listen(true);
    }

    protected void updateStepTime(long now) {
        stepTracker.setCalibrationA(now);
        stepCounter.setOffsetA(now);
    }

    /**
     * restartableCheck picks the restartable check. Reading a count ends its check.
     */
    private int nativeGetCheckCount(boolean restartableCheck) {
        int count = checkCounts[restartableCheck ? 1 : 0];
        checkCounts[restartableCheck ? 1 : 0] = -1;
        return count;
    }

    private void nativeDestroySensor() {
        sleeping = false;
        checkCounts[0] = checkCounts[1] = -1;
        listen(false);
    }

    /**
     * Sensitivity 50 needs swings of 0.6 m/s2 past gravity, 90 one of 0.33 and 10 one of 3.
     */
    private void nativeChangeSensitivity(int stepSensitivity) {
        peakThreshold = 30f / stepSensitivity;
    }

    private void nativeChangeSleepValue(boolean hasSleepValue, int sleepValue) {
        useSleep = hasSleepValue;
        sleepMillis = sleepValue * 60000L;
    }

    private void nativeSensorCheck(boolean restartableCheck) {
        checkCounts[restartableCheck ? 1 : 0] = 0;
    }

    private void nativeNotify() {
        notifyUpdateZero();
    }

    private void nativeChangeSavingMode(boolean useSavingMode) {
        if (useSavingMode == savingMode) return;
        savingMode = useSavingMode;
        if (listening) {
            listen(false);
            listen(true);
        }
    }

    public void updateSteps(long steps, long time) {
        stepNotifier.addSteps(steps, time);
    }

    public void setSensorCheck(boolean restartableCheck) {
        nativeSensorCheck(restartableCheck);
    }

    protected void setSleepMode(boolean useSleepValue, boolean useSleepCorrection) {
        boolean doCorrection = useSleepValue && useSleepCorrection;
        stepTracker.setCalibrationEnabled(doCorrection);
        stepCounter.setAutoCorrect(doCorrection);
    }

    /**
     * A mode switch always tears down the old source before starting the new one, so the two
     * sources never run together.
     */
    public void setRunning(boolean run, boolean savingMode, int stepSensitivity,
                           boolean useSleepValue, boolean useSleepCorrection, int sleepValue) {
        if (this.running != run) {
            if (run) {
                nativeDestroySensor();
                walkMonitor.register();
            } else {
                walkMonitor.unregister();
                nativeInitSensor(savingMode, stepSensitivity, useSleepValue, sleepValue);
                stepCounter.setSensitivity(stepSensitivity);
                setSleepMode(useSleepValue, useSleepCorrection);
            }
            this.running = run;
        } else if (!run) {
            nativeChangeSavingMode(savingMode);
            nativeChangeSensitivity(stepSensitivity);
            nativeChangeSleepValue(useSleepValue, sleepValue);
            stepCounter.setSensitivity(stepSensitivity);
            setSleepMode(useSleepValue, useSleepCorrection);
        }
    }

    public int getCheckCount(boolean restartableCheck) {
        return nativeGetCheckCount(restartableCheck);
    }

    public void startCounting() {
        stepNotifier.flush();
    }

    protected void correctTime(long sleepDuration) {
        // Halves the input, so 60000 becomes 30000.
        long halfDuration = sleepDuration / 2;
        stepTracker.setCalibrationB(halfDuration);
        stepCounter.setOffsetB(halfDuration);
    }

    public void start(boolean forceRegister, boolean useSavingMode, int stepSensitivity,
                      boolean useSleepValue, boolean useSleepCorrection, int sleepValue) {
        // forceRegister selects the listener. Otherwise the native side is initialised, followed
        // by an optional sensor check.
        running = forceRegister;
        if (running)
            walkMonitor.register();
        else {
            nativeInitSensor(useSavingMode, stepSensitivity, useSleepValue, sleepValue);
            stepCounter.setSensitivity(stepSensitivity);
            setSleepMode(useSleepValue, useSleepCorrection);
            boolean restartableCheck;
            // A start from the alarm restarts the check and flags it as the restartable check.
            // Otherwise the check runs only when shouldCheckSensor agrees, and is skipped entirely
            // when it does not.
            if (SensorChecker.getInstance().isStartedFromAlarm(service)) {
                SensorChecker.getInstance().restartSensorCheck(service);
                restartableCheck = true;
            } else if (SensorChecker.getInstance().shouldCheckSensor(service,
                    stepNotifier.getWalkCount())) {
                restartableCheck = false;
            } else
                return;
            setSensorCheck(restartableCheck);
        }
    }

    public void endSleep() {
        // The wake lock taken here is released at the end of notifySleepSensor.
        service.acquireWakeLock();
        if (sleepAlarmIntent != null) {
            alarmManager.cancel(sleepAlarmIntent);
        }
        updateStepTime(System.currentTimeMillis());
        nativeFinishSleep();
    }

    public void stop() {
        // Tears down whichever source running marks as active.
        if (running)
            walkMonitor.unregister();
        else
            nativeDestroySensor();
    }

    public boolean checkWalk(float x, float y, float z, long timestamp) {
        synchronized (lock) {
            float[] axes = {x, y, z};
            // Forwarding and resetting happen under the lock, so no update can land between
            // reading the counts and clearing them. active is read before the reset.
            boolean updated = stepCounter.detect(axes, timestamp);
            boolean active = stepCounter.isActive();
            if (updated) {
                long steps = stepCounter.getStepCount();
                long duration = stepCounter.getDuration();
                updateSteps(steps, duration);
                stepCounter.reset();
            }
            return active;
        }
    }

    public void clearMeasureData() {
        stepTracker.resetStrategy();
        stepCounter.clearCounters();
    }

    public boolean isRunning() {
        return running;
    }

    public void dispatchAccelerometerData(boolean moving, float speed, long timestamp,
                                          long startTime, long endTime, int count,
                                          float x, float y, float z) {
        // A fresh StepEvent and axes array are built on every call, so StepTracker may keep the
        // event.
        StepEvent step = new StepEvent();
        step.moving = moving;
        step.tilt = speed;
        step.timeStamp = timestamp;
        step.startTime = startTime;
        step.endTime = endTime;
        step.count = count;
        step.axes = new float[3];
        step.axes[0] = x;
        step.axes[1] = y;
        step.axes[2] = z;
        // Uses the same lock as checkWalk.
        synchronized (lock) {
            boolean updated = stepTracker.addPeak(step);
            if (updated) {
                long steps = stepTracker.getStepCount();
                long duration = stepTracker.getDuration();
                updateSteps(steps, duration);
                stepTracker.resetCounters();
            }
        }
    }

    public void notifyNative() {
        nativeNotify();
    }

    public void pauseCounting() {
        stepNotifier.onTodayEdited();
    }

    public void resumeCounting() {
        stepNotifier.refresh();
    }

    private void nativeScreenOn() {
        if (sleeping) endSleep();
    }

    private void nativeFinishSleep() {
        if (sleeping) {
            sleeping = false;
            listen(true);
        }
    }

    public void screenOn() {
        nativeScreenOn();
    }

    public void notifyNativeUpdate() {
        nativeNotify();
    }

    public void reRegisterSensor() {
        // Only the native path has a sensor to re-register.
        if (!running)
            nativeReRegisterSensor();
    }

    public void notifyChangeSavingMode(boolean saveMode) {
        if (running) {
        }
    }

    @SuppressLint("NewApi")
    public void notifySleepSensor(long duration) {
        // The PendingIntent is built once and reused. FLAG_UPDATE_CURRENT keeps a single intent
        // for this request code.
        if (sleepAlarmIntent == null) {
            final Intent intent = new Intent("mody.stepcounter.application.ALARM_SLEEP_SENSOR");
            sleepAlarmIntent = PendingIntent.getBroadcast(service,
                    3054, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Cancelling first means at most one sleep alarm is pending.
        alarmManager.cancel(sleepAlarmIntent);
        long now = System.currentTimeMillis();
        final int api = Build.VERSION.SDK_INT;
        // From N, setExactAndAllowWhileIdle also fires in Doze. From API 19, set() is inexact, so
        // setExact is used. These SDK checks are why the NewApi lint is suppressed.
        if (api >= Build.VERSION_CODES.N) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now + duration,
                    sleepAlarmIntent);
        } else if (api >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, now + duration, sleepAlarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, now + duration, sleepAlarmIntent);
        }
        // The time is recorded before releasing the wake lock that endSleep acquired.
        correctTime(duration);
        service.releaseWakeLock();
    }

    public void notifyUpdateZero() {
        // Pushes a zero-step update through the same path as real counts.
        stepNotifier.addSteps(0, 0);
    }
}
