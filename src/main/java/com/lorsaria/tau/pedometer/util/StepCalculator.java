/*
 * Computes calories, distance and speed from step counts and the user's stored profile.
 * calcCalories and calcDistance read age, sex, weight, step length and unit choices from
 * UserSettings, and convert imperial values to metric before applying the formulas. Calories use a
 * flat per-step rate when no duration is known, and otherwise a speed-based METs factor times
 * hours; both are scaled by an age and sex factor. calcDistance returns meters or hundredths of a
 * mile, which calcSpeed turns into a per-hour figure.
 */
package com.lorsaria.tau.pedometer.util;

import android.content.Context;

import java.math.BigDecimal;

public class StepCalculator {

    /**
     * Indexed by age band: under 30, 30s, 40s, 50s, then 60 or over.
     */
    private static final float[] maleAgeFactors = {1f, 0.96f, 0.94f, 0.92f, 0.91f};
    private static final float[] femaleAgeFactors = {0.95f, 0.87f, 0.85f, 0.84f, 0.84f};

    // 係数：年齢
    private static float getAgeFactor(int age, boolean isMale) {
        // The lower bounds in each test are already implied by the earlier branches; a negative
        // age falls into the first band.
        int index;
        if (age < 30) {
            index = 0;
        } else if (30 <= age && age < 40) {
            index = 1;
        } else if (40 <= age && age < 50) {
            index = 2;
        } else if (50 <= age && age < 60) {
            index = 3;
        } else {
            index = 4;
        }
        return isMale ? maleAgeFactors[index] : femaleAgeFactors[index];
    }

    // 係数：歩数・歩幅・時間から求めた速度による係数
    public static float getSpeedMets(long steps, int stepLength, float durationHours) {
        // metersPerHour = steps × stepLength / 100 per hour. The long product is truncated before
        // the float division. Example: 6000 × 70 / 100 = 4200 over 1 h gives 3.3. Band bounds are
        // exclusive below and inclusive above. A metersPerHour up to 3200, or a non-positive
        // duration, gives 2.5.
        float result;
        if (durationHours <= 0)
            result = 2.5f;
        else {
            float metersPerHour = (steps * stepLength) / 100L / durationHours;
            result = 2.5f;
            if (3200 < metersPerHour && metersPerHour <= 4000) {
                result = 3.0f;
            } else if (4000 < metersPerHour && metersPerHour <= 4800) {
                result = 3.3f;
            } else if (4800 < metersPerHour && metersPerHour <= 5600) {
                result = 3.8f;
            } else if (5600 < metersPerHour && metersPerHour <= 6400) {
                result = 5.0f;
            } else if (6400 < metersPerHour) {
                result = 8.0f;
            }
        }
        return result;
    }

    // 歩数で消費カロリーを計算
    //  steps　歩数
    //  age 年齢
    //  isMale 性別
    //  weight 体重(kg)
    public static float calcCaloriesBySteps(long steps, int age, boolean isMale, float weight) {
        // Same shape as calcCaloriesByTime, with METs fixed at 3.2 and steps / 6000 standing in
        // for hours. Example: 60 kg, 6000 steps, male aged 25 gives 1.05 × 60 × 3.2 × 1 × 1 =
        // 201.6.
        return 1.05f * weight * 3.2f * steps / 6000 * getAgeFactor(age, isMale);
    }

    // 時間×歩数で消費カロリーを計算
    //  steps　歩数
    //  age 年齢
    //  isMale 性別
    //  weight 体重(kg)
    //  stepLength 歩幅(cm)
    //  duration 活動時間(ミリ秒)
    public static float calcCaloriesByTime(
            long steps,
            int age, boolean isMale,
            float weight,
            int stepLength, long duration) {
        float ageFactor = getAgeFactor(age, isMale);
        // Milliseconds to hours, so 3600000 ms is 1.
        float durationHours = duration / 60f / 60000f;
        // Example: 6000 steps, 70 cm stride, 1 hour, 60 kg, female aged 35 gives METs 3.3, so 1.05
        // × 60 × 3.3 × 1 × 0.87 ≈ 180.9.
        return 1.05f * weight * getSpeedMets(steps, stepLength, durationHours) * durationHours * ageFactor;
    }

    // カロリー
    public static float calcCalories(Context context, long steps, long duration) {
        // Zero or negative steps return 0 before any settings are read.
        if (steps <= 0) return 0;
        UserSettings settings = UserSettings.getInstance(context);
        int age = settings.getAge();
        int sex = settings.getSex();
        boolean kg = settings.isKg();
        int weight = settings.getWeight();
        // Weight and stride stay in the units the settings store until converted here; both are
        // ints.
        if (!kg)
            weight = UserSettings.lbToKg(weight);
        boolean meter = settings.isMeter();
        int stepLength = settings.getStepLength();
        if (!meter)
            stepLength = UserSettings.inchesToCm(stepLength);

        float calorie;
        // sex == 1 is passed as male, and only a duration of exactly 0 uses the per-step formula.
        if (duration == 0)
            calorie = calcCaloriesBySteps(steps, age, sex == 1, weight);
        else
            calorie = calcCaloriesByTime(steps, age, sex == 1, weight, stepLength, duration);
        // BigDecimal starts from the float's exact binary value and rounds half up to one decimal,
        // so 180.873 becomes 180.9.
        BigDecimal decimal = new BigDecimal(calorie);
        return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // String→int変換
    public static int parseIntSafe(String s) {
        // Null and empty text give 0; any other non-numeric text still throws
        // NumberFormatException.
        if (s == null || "".equals(s)) return 0;
        return Integer.parseInt(s);
    }

    // 歩数からの距離を計算(m, or 1/100 mile)
    public static long calcDistance(Context context, long steps) {
        // The step length is in cm when meter is set and in inches otherwise.
        if (steps <= 0) return 0;
        UserSettings settings = UserSettings.getInstance(context);
        boolean meter = settings.isMeter();
        boolean km = settings.isDistanceInKm();
        int stepLength = settings.getStepLength();
        if (meter) {
            if (km) {
                // The stride is in cm, so dividing by 100 gives whole meters, truncated. Example:
                // 1000 × 70 / 100 = 700.
                return steps * stepLength / 100L;
            } else {
                // The result is in hundredths of a mile, truncated to long.
                return (long) (steps * UserSettings.cmToHundredthsOfMile(stepLength));
            }
        } else {
            // The inch stride is turned back into cm so the same meter formula applies.
            if (km) {
                // 歩幅はインチなのでcmに戻す
                stepLength = UserSettings.inchesToCm(stepLength);
                return steps * stepLength / 100L;
            } else {
                return (long) (steps * UserSettings.inchesToHundredthsOfMile(stepLength));
            }
        }
    }

    /**
     * 速度を計算
     *
     * @param distance 距離
     * @param duration 時間
     * @return 速度
     */
    public static float calcSpeed(Context context, long distance, long duration) {
        // A zero or negative duration returns 0 instead of dividing by zero hours.
        if (duration <= 0) return 0;
        float durationHours = duration / 60f / 60000f;
        UserSettings settings = UserSettings.getInstance(context);
        boolean km = settings.isDistanceInKm();
        // Meters give km per hour; hundredths of a mile give miles per hour. Example: 4200 m over
        // 1 hour gives 4.2.
        return km ? distance / 1000f / durationHours : distance / 100f / durationHours;
    }
}
