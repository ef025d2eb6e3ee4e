/*
 * Static helpers for the pedometer: they check whether the service is running and whether the
 * device has a step counter, and they do arithmetic on step and time values. The rate estimators
 * return a two-element array of {steps, time}. sumEntries and accumulateFrom combine arrays of
 * CumulativePoint, each holding a step count and elapsed milliseconds.
 */
package com.lorsaria.tau.pedometer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import mody.stepcounter.application.model.CumulativePoint;
import mody.stepcounter.application.service.PedometerService;

public class PedometerUtils {

    /* サービスが起動しているかをチェック */
    public static boolean isPedometerServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String serviceName = PedometerService.class.getName();
        // Matches by the service's class name and returns on the first match; entries without a
        // component name are skipped.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceInfo.service != null) {
                if (serviceName.equals(serviceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long capToLimit(long duplicateCount, long timeInterval) {
        // Caps the interval at 1500 ms per duplicate; duplicateCount 2 with timeInterval 4000
        // gives 3000, while 2500 stays 2500, and duplicateCount 0 always gives 0.
        if (timeInterval > 1500 * duplicateCount) {
            return 1500 * duplicateCount;
        }
        return timeInterval;
    }

    public static boolean hasStepCounterSensor(Context context) {
        try {
            // The step counter feature constant exists only from KitKat; older versions and any
            // exception give false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PackageManager pm = context.getPackageManager();
                return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static long[] estimateRateSlow(long lastMotionTime, long gapMillis, long stepCount, long timeDiff) {
        // Same estimate as estimateRate, but with a 3000 ms window instead of 2000 ms.
        return estimateRateWithin(lastMotionTime, gapMillis, stepCount, timeDiff, 3000);
    }

    public static long[] estimateRate(long lastMotionTime, long gapMillis, long stepCount, long timeDiff) {
        return estimateRateWithin(lastMotionTime, gapMillis, stepCount, timeDiff, 2000);
    }

    private static long[] estimateRateWithin(long lastMotionTime, long gapMillis, long stepCount, long timeDiff, long delta) {
        long steps = 0;
        long time = 0;
        // Estimates only if the last motion is recent enough; with delta 2000 and timeDiff 4000,
        // it must be under 6000 ms ago, otherwise {0, 0} is returned.
        if (System.currentTimeMillis() - lastMotionTime < delta + timeDiff) {
            // Requiring timeDiff >= stepCount makes the per-step time at least 1, so the division
            // below never divides by zero.
            if (stepCount > 0 && timeDiff >= stepCount) {
                // Integer division: timeDiff / stepCount is the time of one step. For example,
                // gapMillis 10, timeDiff 4000 and stepCount 1000 give 4 ms a step, steps 2 and time 8.
                steps = gapMillis / (timeDiff / stepCount);
                time = steps * ((timeDiff / stepCount));
                // A gap shorter than one step's time gives 0 steps, and both values are reset so
                // the pair stays consistent.
                if (!(steps > 0 && time > 0)) {
                    steps = 0;
                    time = 0;
                }
            }
        }
        return new long[]{steps, time};
    }

    public static long[] sumEntries(CumulativePoint[] entries) {
        long[] summarized = new long[]{0, 0}; // steps, time
        for (CumulativePoint entry : entries) {
            summarized[0] += entry.steps;
            summarized[1] += entry.elapsedMillis;
        }
        return summarized;
    }


    public static CumulativePoint[] accumulateFrom(CumulativePoint[] entries, int startIndex) {
        // count
        int maxIndex = startIndex;
        for (int index = startIndex; index < entries.length; ++index) {
            if (entries[index].steps > 0) maxIndex = index + 1;
        }
        // create
        CumulativePoint[] result = new CumulativePoint[maxIndex];
        for (int i = 0; i < maxIndex; ++i) result[i] = new CumulativePoint();
        long steps = 0;
        long time = 0;
        int index = 0;
        // The entries.length bound matters when startIndex exceeds the array length; the extra
        // result slots then keep their new, unset values.
        while (index < maxIndex && index < entries.length) {
            steps += entries[index].steps;
            time += entries[index].elapsedMillis;
            result[index].steps = steps;
            result[index].elapsedMillis = time;
            index++;
        }
        return result;
    }
}
