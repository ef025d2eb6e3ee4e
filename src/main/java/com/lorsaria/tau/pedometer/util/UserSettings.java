/*
 * Holds the user's profile, unit, theme and step-sensor preferences as one process-wide instance
 * loaded from the default SharedPreferences, and keeps that cache in step with the store. The
 * constructor reads every key. When the unit keys are absent, it picks metric or imperial defaults
 * from the locale country and writes them back. refreshSettings rereads the store, replaces the
 * cache when anything differs, broadcasts sensor-related changes and raises pending flags that
 * callers clear once through the consume methods. exportSettings and importSettings carry the same
 * values through a comma-separated string; an import writes the store and sets a flag so the next
 * refresh copies everything.
 */
package com.lorsaria.tau.pedometer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

import mody.stepcounter.application.service.AlarmReceiver;

public class UserSettings {
    /**
     * When true, importSettings keeps an imported hardware-saving value even on a device without a
     * step counter sensor.
     */
    public boolean hardwareOverride = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly built instance.
     */
    private static volatile UserSettings instance = null;
    /**
     * distanceFormat, oneDecimalFormat and twoDecimalFormat are shared statics whose rounding is
     * set to HALF_EVEN each time an instance is built; under that mode a one-decimal pattern
     * prints 2.25 as 2.2 and 2.75 as 2.8.
     */
    public static DecimalFormat distanceFormat = new DecimalFormat("#,##0.0");
    public static final DecimalFormat countFormat = new DecimalFormat("#,###");
    /**
     * Pads to two digits, so 5 prints as 05.
     */
    public static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("#,##0.00");

    /**
     * These four pending flags are raised by refreshSettings or importSettings and lowered only by
     * the matching consume method.
     */
    private boolean themeChanged;
    private boolean firstDayWeekChanged;
    private boolean imported;
    private boolean settingsChanged;
    /**
     * True means kilograms; the store encodes this inverted, with is_kg "0" for kilograms and "1"
     * for pounds.
     */
    private boolean isKg;

    private boolean isMeter;
    /**
     * 1 means kilometres, as isDistanceInKm checks; the constructor writes 2 for US and Canada
     * locales.
     */
    private int distanceUnit;
    private int sleepMaxInterval;
    private boolean sleepCorrection;
    private boolean energySaving;
    private boolean hardwareSaving;
    private boolean sleep;
    private boolean highPriority;
    private int deviceLock;
    private int sex;
    /**
     * Held in the unit chosen by isMeter, so the imperial default is 27 (70 cm truncated to
     * inches) and weight likewise is 70 kg or 154 lb.
     */
    private int stepLength;
    private int theme;
    private int age;
    private int sensitivity;
    private int sensitivitySaving;
    private int weight;
    private int firstDayWeek;
    /**
     * Both markers are loaded only here in the constructor and written only by importSettings;
     * refreshSettings leaves them alone, so resetInstance is needed to see newly stored values.
     */
    private long updateFromVer23Hour;
    private long updateFromVer23;

    /**
     * Besides filling the cache, a first run writes unit and hardware-saving defaults to the
     * store, so building an instance can change preferences.
     */
    private UserSettings(final Context context) {
        super();
        try {
            UserSettings.distanceFormat.setRoundingMode(RoundingMode.HALF_EVEN);
            UserSettings.oneDecimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
            UserSettings.twoDecimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        } catch (NoSuchMethodError ex) {
            // If the platform lacks setRoundingMode, the error is logged and construction goes on
            // with the formats' existing rounding.
            Log.e(UserSettings.class.getName(), "NoSuchMethodError", ex);
        }
        this.themeChanged = false;
        this.firstDayWeekChanged = false;
        this.imported = false;
        this.settingsChanged = false;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Numeric preferences are stored as strings, so they go through
        // StepCalculator.parseIntSafe with string defaults.
        this.age = StepCalculator.parseIntSafe(prefs.getString("age", "30"));
        this.sex = StepCalculator.parseIntSafe(prefs.getString("sex", "1"));
        // A missing is_kg key serves as the first-run marker for weight, and also the only point
        // where hardware saving is switched on by default.
        if (!prefs.contains("is_kg")) {
            String is_kg_val = "0";

            // For example, a US locale takes the else branch: 70 kg becomes kgToLb(70) = 154 lb,
            // stored with is_kg "1".
            if (isDefaultMetric()) {
                isKg = true;
                this.weight = StepCalculator.parseIntSafe("70");
            } else {
                isKg = false;
                is_kg_val = "1";
                this.weight = StepCalculator.parseIntSafe("70");
                this.weight = kgToLb(this.weight);
            }
            // apply updates the in-memory preferences at once, so the hardware_saving read further
            // down already sees a value written here.
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("weight", String.valueOf(this.weight));
            editor.putString("is_kg", is_kg_val);
            editor.apply();

            if (PedometerUtils.hasStepCounterSensor(context)) {
                hardwareSaving = true;
                final SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putBoolean("hardware_saving", hardwareSaving);
                editor1.apply();
            }
        } else {
            // Any stored string other than "0", not just "1", means pounds.
            this.weight = StepCalculator.parseIntSafe(prefs.getString("weight", "70"));
            this.isKg = prefs.getString("is_kg", "0").equals(String.valueOf(0));
        }
        // Checked separately from is_kg, so distance units get their own defaults even when weight
        // keys already exist.
        if (!prefs.contains("is_meter")) {
            String is_meter_val = "0", distance_unit_val = "1";

            // Imperial default: 70 cm truncates to 27 inches, with is_meter "1" and distance_unit
            // "2".
            if (isDefaultMetric()) {
                isMeter = true;
                this.stepLength = StepCalculator.parseIntSafe("70");
                this.distanceUnit = 1;
            } else {
                isMeter = false;
                is_meter_val = "1";
                distance_unit_val = "2";
                this.stepLength = StepCalculator.parseIntSafe("70");
                this.stepLength = UserSettings.cmToInches(this.stepLength);
                this.distanceUnit = 2;
            }
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("step_length", String.valueOf(this.stepLength));
            editor.putString("is_meter", is_meter_val);
            editor.putString("distance_unit", distance_unit_val);
            editor.apply();
        } else {
            this.stepLength = StepCalculator.parseIntSafe(prefs.getString("step_length", "70"));
            this.isMeter = prefs.getString("is_meter", "0").equals(String.valueOf(0));
            this.distanceUnit = StepCalculator.parseIntSafe(prefs.getString("distance_unit", "1"));
        }
        this.theme = StepCalculator.parseIntSafe(prefs.getString("theme", "1"));
        this.firstDayWeek = StepCalculator.parseIntSafe(prefs.getString("first_day_week", "1"));
        this.energySaving = prefs.getBoolean("energy_saving", false);
        // May read back the true written just above on a first run; the check below then turns it
        // off again on a device without the sensor.
        this.hardwareSaving = prefs.getBoolean("hardware_saving", false);
        if (hardwareSaving && !PedometerUtils.hasStepCounterSensor(context)) { // hardware saving needs the step counter sensor
            hardwareSaving = false;
            final SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putBoolean("hardware_saving", hardwareSaving);
            editor1.apply();
        }
        this.sleep = prefs.getBoolean("sleep", false);
        this.highPriority = prefs.getBoolean("high_priority", true);
        // These keys are stored as int rather than string, unlike the numeric keys above.
        this.sleepMaxInterval = prefs.getInt("sleep_max_interval", 20);
        this.sleepCorrection = prefs.getBoolean("sleep_correction", true);
        this.deviceLock = prefs.getInt("device_lock", 1);
        this.sensitivity = StepCalculator.parseIntSafe(prefs.getString("sensitivity", String.valueOf(50)));
        this.sensitivitySaving = StepCalculator.parseIntSafe(prefs.getString("sensitivity_saving", String.valueOf(50)));
        // The default -1 makes isAfterUpdateFromVer23 true for any date of 0 or more.
        updateFromVer23 = prefs.getLong("update_from_ver23", -1L);
        // Without a stored value the hour defaults to 23.
        updateFromVer23Hour = prefs.getLong("update_from_ver23_hour", 23L);
    }

    /**
     * Packs the sensor and power settings into one broadcast; SENSITIVITY carries
     * sensitivitySaving while energy saving is on and sensitivity otherwise, so with 30 and 50
     * stored and saving on the extra is 30.
     */
    private void broadcastSettingsChange(final Activity activity) {
        final Intent intent = new Intent();
        intent.putExtra("SAVING_MODE", this.energySaving);
        intent.putExtra("HARDWARE_MODE", this.hardwareSaving);
        intent.putExtra("SENSOR_SLEEP", this.sleep);
        intent.putExtra("SENSOR_SLEEP_CORRECTION", this.sleepCorrection);
        intent.putExtra("SENSOR_SLEEP_MAX", this.sleepMaxInterval);
        intent.putExtra("DEVICE_LOCK", this.deviceLock);
        intent.putExtra("HIGH_PRIORITY", this.highPriority);
        intent.putExtra("SENSITIVITY", this.energySaving ? this.sensitivitySaving : this.sensitivity);
        intent.setAction("mody.stepcounter.application.CHANGE_SAVING_MODE");
        activity.sendBroadcast(intent);
    }

    /**
     * Truncates rather than rounds: 70 cm gives 27.56, returned as 27.
     */
    public static int cmToInches(final int cm) {
        return (int) (cm / 2.54);
    }

    /**
     * A 70 cm stride gives about 0.0435.
     */
    public static double cmToHundredthsOfMile(final int cm) {
        // 1609 cm gives about 0.9998 (hundredths of a mile).
        return cm * 0.000621371192;
    }

    /**
     * The context is used only when the instance is first created; later calls return the cached
     * instance and ignore it.
     */
    public static UserSettings getInstance(final Context context) {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new UserSettings(context);
                }
            }
        }
        return instance;
    }

    /**
     * Truncates: 27 inches gives 68.58, returned as 68, so 70 cm through cmToInches and back ends
     * at 68 cm.
     */
    public static int inchesToCm(final int inches) {
        return (int) (inches * 2.54);
    }

    /**
     * Always builds a fresh instance from the store, which can again write first-run defaults;
     * callers still holding the old reference keep its values.
     */
    public static void resetInstance(final Context context) {
        synchronized (UserSettings.class) {
            instance = new UserSettings(context);
        }
    }

    /**
     * A 27-inch stride gives about 0.0426.
     */
    public static double inchesToHundredthsOfMile(final int inches) {
        // A 10,000-inch stride gives about 15.78 (hundredths of a mile).
        return inches * 0.00157828283;
    }

    /**
     * Truncates: 70 kg gives 154.32, returned as 154.
     */
    public static int kgToLb(final int kg) {
        return (int) (kg / 0.453592);
    }

    /**
     * Truncates: 154 lb gives 69.85, returned as 69, so a kg to lb to kg round trip can lose a
     * kilogram.
     */
    public static int lbToKg(final int lb) {
        return (int) (lb * 0.453592);
    }

    /**
     * Only the US and Canada country codes count as imperial; a null or empty country, or any
     * other, gives metric.
     */
    private boolean isDefaultMetric() {
        final Locale defaultLocale = Locale.getDefault();
        final String country = defaultLocale.getCountry();
        if (country == null) {
            return true;
        } else return !(country.equals(Locale.CANADA.getCountry()) || country.equals(Locale.US.getCountry()));
    }

    public int getAge() {
        return this.age;
    }

    /**
     * Writes 26 comma-separated fields: the cached values, then auto start and stop settings and
     * finish_rate read directly from the store, then a constant "true" that importSettings never
     * reads. Unit flags go out as true or false, not as the stored "0"/"1" strings.
     */
    public String exportSettings(final Context context) {
        final String tmpAge = this.age + ",";
        final String tmpSex = this.sex + ",";
        final String tmpWeight = this.weight + ",";
        final String tmpKg = this.isKg + ",";
        final String tmpStepLength = this.stepLength + ",";
        final String tmpMeter = this.isMeter + ",";
        final String tmpTheme = this.theme + ",";
        final String tmpFirstDayWeek = this.firstDayWeek + ",";
        final String tmpEnergySaving = this.energySaving + ",";
        final String tmpHardware = this.hardwareSaving + ",";
        final String tmpSleep = this.sleep + ",";
        final String tmpSleepMax = this.sleepMaxInterval + ",";
        final String tmpSleepCor = this.sleepCorrection + ",";
        final String tmpDeviceLock = this.deviceLock + ",";
        final String tmpHighP = this.highPriority + ",";
        final String tmpSensitivity = this.sensitivity + ",";
        final String tmpSensitivitySaving = this.sensitivitySaving + ",";
        final String tmpFrom23 = this.updateFromVer23 + ",";
        final String tmpFrom23Hour = this.updateFromVer23Hour + ",";

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String startTime = prefs.getString("auto_start_time", "07:00");
        final String endTime = prefs.getString("auto_stop_time", "22:00");
        final boolean autoStartOn = prefs.getBoolean("auto_start", false);
        final boolean autoStopOn = prefs.getBoolean("auto_stop", false);
        final boolean finishRate = prefs.getBoolean("finish_rate", false);
        final String tmpStartTime = startTime + ",";
        final String tmpEndTime = endTime + ",";
        final String tmpAutoStartOn = autoStartOn + ",";
        final String tmpAutoStopOn = autoStopOn + ",";
        final String tmpDistanceUnit = distanceUnit + ",";
        final String tmpFinishRate = finishRate + ",";
        // Field order here must match the indices importSettings reads; distance unit sits at
        // index 23 and finish rate at 24.
        return tmpAge + tmpSex + tmpWeight + tmpKg + tmpStepLength + tmpMeter + tmpTheme + tmpFirstDayWeek + tmpEnergySaving + tmpHardware + tmpSleep + tmpSleepMax + tmpSleepCor + tmpDeviceLock + tmpHighP + tmpSensitivity + tmpSensitivitySaving + tmpFrom23 + tmpFrom23Hour + tmpStartTime + tmpEndTime + tmpAutoStartOn + tmpAutoStopOn + tmpDistanceUnit + tmpFinishRate + "true";
    }

    /**
     * Synchronized on the instance, so concurrent refreshes do not interleave their compare and
     * copy steps.
     */
    public synchronized void refreshSettings(final Activity activity) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final int age = StepCalculator.parseIntSafe(prefs.getString("age", "30"));
        final int sex = StepCalculator.parseIntSafe(prefs.getString("sex", "1"));
        final int weight = StepCalculator.parseIntSafe(prefs.getString("weight", "70"));
        final boolean kg = prefs.getString("is_kg", "0").equals(String.valueOf(0));
        final int stepLength = StepCalculator.parseIntSafe(prefs.getString("step_length", "70"));
        final boolean meter = prefs.getString("is_meter", "0").equals(String.valueOf(0));
        final int theme = StepCalculator.parseIntSafe(prefs.getString("theme", "1"));
        final int firstDayWeek = StepCalculator.parseIntSafe(prefs.getString("first_day_week", "1"));
        final int distanceUnit = StepCalculator.parseIntSafe(prefs.getString("distance_unit", "1"));
        final boolean energySaving = prefs.getBoolean("energy_saving", false);
        final boolean hardwareMode = prefs.getBoolean("hardware_saving", false);
        final boolean sleepMode = prefs.getBoolean("sleep", false);
        final boolean sleepCorrection = prefs.getBoolean("sleep_correction", true);
        final int sleepMax = prefs.getInt("sleep_max_interval", 20);
        final boolean highPriority = prefs.getBoolean("high_priority", true);
        final int deviceLock = prefs.getInt("device_lock", 1);
        final int sensitivity = StepCalculator.parseIntSafe(prefs.getString("sensitivity", String.valueOf(50)));
        final int sensitivitySaving = StepCalculator.parseIntSafe(prefs.getString("sensitivity_saving", String.valueOf(50)));

        // Profile and unit values form one group; a change in any of them raises settingsChanged.
        final boolean settingsChanged = age != this.age || sex != this.sex || weight != this.weight || kg != this.isKg || stepLength != this.stepLength || meter != this.isMeter || distanceUnit != this.distanceUnit;
        final boolean themeChanged = theme != this.theme;
        // Sensor and power values form the group that triggers the broadcast; a change to, for
        // example, only sensitivitySaving still counts.
        final boolean saveSettingsChanged = !(energySaving == this.energySaving && hardwareMode == this.hardwareSaving && sleepCorrection == this.sleepCorrection && sleepMax == this.sleepMaxInterval && deviceLock == this.deviceLock && highPriority == this.highPriority && sleepMode == this.sleep && sensitivity == this.sensitivity && sensitivitySaving == this.sensitivitySaving);
        final boolean firstDayWeekChanged = firstDayWeek != this.firstDayWeek;
        // A pending import forces the copy even when every stored value matches the cache.
        if (settingsChanged || saveSettingsChanged || themeChanged || firstDayWeekChanged || this.imported) {
            this.age = age;
            this.sex = sex;
            this.weight = weight;
            this.isKg = kg;
            this.stepLength = stepLength;
            this.isMeter = meter;
            this.theme = theme;
            this.firstDayWeek = firstDayWeek;
            this.distanceUnit = distanceUnit;
            this.energySaving = energySaving;
            this.hardwareSaving = hardwareMode;
            this.sleep = sleepMode;
            this.sleepCorrection = sleepCorrection;
            this.sleepMaxInterval = sleepMax;
            this.deviceLock = deviceLock;
            this.highPriority = highPriority;
            this.sensitivity = sensitivity;
            this.sensitivitySaving = sensitivitySaving;
            // The broadcast goes out only for the sensor group, and it goes after the fields are
            // updated so the extras carry the new values.
            if (saveSettingsChanged)
                broadcastSettingsChange(activity);
            // Flags are only raised here, never lowered, so several refreshes accumulate until a
            // consume method clears them.
            if (settingsChanged)
                this.settingsChanged = settingsChanged;
            if (themeChanged)
                this.themeChanged = themeChanged;
            if (firstDayWeekChanged)
                this.firstDayWeekChanged = firstDayWeekChanged;
        }
    }

    /**
     * Returns false without writing anything when the field count, a number or a time string is
     * invalid.
     */
    public boolean importSettings(final int version, final String csvData, final Context context) {
        try {
            // comma-separated values in the order written by exportSettings
            final String[] stringFields = csvData.split(",");
            // Only 23 or 26 fields are accepted; 24 or 25 are rejected.
            if (!(stringFields.length == 23 || stringFields.length == 26))
                return false;
            final int age = Integer.valueOf(stringFields[0]);
            final int sex = Integer.valueOf(stringFields[1]);
            final int weight = Integer.valueOf(stringFields[2]);
            // Converts the exported boolean back to the inverted stored form: "true" becomes 0
            // (kilograms). Boolean.valueOf reads any text other than "true", ignoring case, as
            // false.
            final int kg = Boolean.valueOf(stringFields[3]) ? 0 : 1;
            final int stepLength = Integer.valueOf(stringFields[4]);
            final int meter = Boolean.valueOf(stringFields[5]) ? 0 : 1;
            final int theme = Integer.valueOf(stringFields[6]);
            final int firstDayWeek = Integer.valueOf(stringFields[7]);
            final boolean energySaving = Boolean.valueOf(stringFields[8]);
            final boolean hardwareSaving = Boolean.valueOf(stringFields[9]);
            final boolean sleepMode = Boolean.valueOf(stringFields[10]);
            final int sleepMax = Integer.valueOf(stringFields[11]);
            final boolean sleepCorrection = Boolean.valueOf(stringFields[12]);
            final int deviceLock = Integer.valueOf(stringFields[13]);
            final boolean highPriority = Boolean.valueOf(stringFields[14]);
            final int sensitivity = Integer.valueOf(stringFields[15]);
            final int sensitivitySaving = Integer.valueOf(stringFields[16]);
            final long update23 = Long.valueOf(stringFields[17]);
            final long update23Hour = Long.valueOf(stringFields[18]);
            final String startTime = stringFields[19];
            final String stopTime = stringFields[20];
            final boolean autoStartOn = Boolean.valueOf(stringFields[21]);
            final boolean autoStopOn = Boolean.valueOf(stringFields[22]);
            // Both times must be exactly five characters, as the default "07:00" is.
            if (!(startTime.length() == 5 && stopTime.length() == 5))
                return false;
            final boolean finishRate;
            final int distanceUnit;
            // With 26 fields, indices 23 and 24 are used and index 25 is ignored; with 23 fields,
            // the cached distance unit is kept and finish rate becomes true.
            if (stringFields.length > 23) {
                distanceUnit = Integer.valueOf(stringFields[23]);
                finishRate = Boolean.valueOf(stringFields[24]);
            } else {
                distanceUnit = this.distanceUnit;
                finishRate = true;
            }

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("age", String.valueOf(age));
            editor.putString("sex", String.valueOf(sex));
            editor.putString("weight", String.valueOf(weight));
            editor.putString("is_kg", String.valueOf(kg));
            editor.putString("step_length", String.valueOf(stepLength));
            editor.putString("is_meter", String.valueOf(meter));
            editor.putString("theme", String.valueOf(theme));
            editor.putString("first_day_week", String.valueOf(firstDayWeek));
            editor.putBoolean("energy_saving", energySaving);
            // Parsed as (sensor present or override) ? imported value : false, so without either
            // the imported value is dropped.
            editor.putBoolean("hardware_saving", PedometerUtils.hasStepCounterSensor(context) || hardwareOverride ? hardwareSaving : false);
            editor.putBoolean("sleep", sleepMode);
            editor.putInt("sleep_max_interval", sleepMax);
            editor.putBoolean("sleep_correction", sleepCorrection);
            editor.putInt("device_lock", deviceLock);
            editor.putBoolean("high_priority", highPriority);
            editor.putString("sensitivity", String.valueOf(sensitivity));
            editor.putString("sensitivity_saving", String.valueOf(sensitivitySaving));
            editor.putLong("update_from_ver23", update23);
            editor.putLong("update_from_ver23_hour", update23Hour);
            editor.putString("auto_start_time", startTime);
            editor.putString("auto_stop_time", stopTime);
            editor.putBoolean("auto_start", autoStartOn);
            editor.putBoolean("auto_stop", autoStopOn);
            editor.putString("distance_unit", String.valueOf(distanceUnit));
            editor.putBoolean("finish_rate", finishRate);
            editor.putBoolean("complete_v33", true);
            editor.apply();
            // Called after apply, whose in-memory update is immediate, so anything read back from
            // the store here sees the imported values.
            AlarmReceiver.scheduleAlarms(context);
            // Makes the next refreshSettings copy every value even if the cache already matches;
            // cleared only by consumeImported.
            this.imported = true;
        } catch (final Exception ex) {
            // If scheduleAlarms throws, the values are already stored but false is returned and
            // imported stays unset.
            Log.e(UserSettings.class.getName(), "Exception", ex);
            return false;
        }
        return true;
    }

    public boolean isAfterUpdateFromVer23(final long date) {
        // Strictly greater, so the update's own day is not after it.
        return date > this.updateFromVer23;
    }

    public int getFirstDayWeek() {
        return this.firstDayWeek;
    }

    public int getSex() {
        return this.sex;
    }

    public int getStepLength() {
        return this.stepLength;
    }

    public int getTheme() {
        return this.theme;
    }

    public long getUpdateFromVer23() {
        return this.updateFromVer23;
    }

    /**
     * The stored long is narrowed to int.
     */
    public int getUpdateFromVer23Hour() {
        return (int) this.updateFromVer23Hour;
    }

    public int getWeight() {
        return this.weight;
    }

    public boolean isMeter() {
        return this.isMeter;
    }

    /**
     * Any value other than 1, such as the imperial default 2, gives false.
     */
    public boolean isDistanceInKm() {
        return this.distanceUnit == 1;
    }

    public boolean isHardwareSaving() {
        return this.hardwareSaving;
    }

    public boolean isKg() {
        return this.isKg;
    }

    /**
     * Returns true once per raised flag and lowers it, so only the first caller after a change
     * sees it; later calls return false until the flag is raised again.
     */
    public boolean consumeFirstDayWeekChanged() {
        if (!this.firstDayWeekChanged)
            return false;
        this.firstDayWeekChanged = !this.firstDayWeekChanged;
        return true;
    }

    /**
     * Same read-and-clear rule for profile and unit changes raised by refreshSettings.
     */
    public boolean consumeSettingsChanged() {
        if (!this.settingsChanged)
            return false;
        this.settingsChanged = !this.settingsChanged;
        return true;
    }

    /**
     * Same read-and-clear rule; clearing it also ends the forced copy in refreshSettings.
     */
    public boolean consumeImported() {
        if (!this.imported)
            return false;
        this.imported = !this.imported;
        return true;
    }

    /**
     * Same read-and-clear rule for a changed theme.
     */
    public boolean consumeThemeChanged() {
        if (!this.themeChanged)
            return false;
        this.themeChanged = !this.themeChanged;
        return true;
    }
}
