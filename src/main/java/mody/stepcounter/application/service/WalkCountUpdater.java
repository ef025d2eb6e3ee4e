/*
 * Keeps today's cumulative step count and walking time in memory, stores them per hour through
 * StepStore, and announces changes with broadcasts. The constructor loads today's stored totals.
 * Each addSteps call then takes one of three paths: new day, new hour, or same hour. On a day or
 * hour change it saves the old and new snapshots on a background thread and then dispatches a
 * broadcast. Within an hour it saves only once more than 20 unsaved steps have built up, and
 * broadcasts on every call. flush writes any unsaved steps, and onTodayEdited reloads the stored
 * totals.
 */
package mody.stepcounter.application.service;

import android.content.Context;
import android.content.Intent;

import com.lorsaria.tau.pedometer.util.ForceStopManager;
import com.lorsaria.tau.pedometer.util.StepTotals;
import com.lorsaria.tau.pedometer.util.calendar.DateUtils2;

import mody.stepcounter.application.data.StepStore;
import mody.stepcounter.application.model.CumulativePoint;

public class WalkCountUpdater {

    private Context context;
    private long walkCount;
    private long duration;
    private long updateDate;
    private int updateHour;
    /**
     * walkCount as of the last save or load. saveIfChanged and the 20-step threshold compare
     * against it.
     */
    private long savedWalkCount;
    /**
     * Set by every full walk broadcast and cleared on each day or hour change. This lets
     * dispatchSnapshot choose between a full update and a date/hour-flags-only broadcast.
     */
    private boolean walkUpdateSent = false;
    private boolean screenDateChanged = false;
    private boolean screenHourChanged = false;
    private Intent broadcastIntent;


    public WalkCountUpdater(Context context) {
        this.context = context;
        broadcastIntent = new Intent();
        loadState();
    }

    /**
     * The single broadcastIntent is reused. This method is reached from the caller's thread and
     * from the save threads, hence the synchronization.
     */
    private synchronized void broadcastWalkUpdate(long walkCount, long duration, long walkUpdateDate, int walkUpdateHour) {
        broadcastIntent.putExtra("WALK_COUNT", walkCount);
        broadcastIntent.putExtra("DURATION", duration);
        broadcastIntent.putExtra("WALK_UPDATE_DATE", walkUpdateDate);
        broadcastIntent.putExtra("WALK_UPDATE_HOUR", walkUpdateHour);
        broadcastIntent.setAction("mody.stepcounter.application.UPDATE_WALK_COUNT");
        context.sendBroadcast(broadcastIntent);
        walkUpdateSent = true;
    }

    /**
     * If the current state was already broadcast after the change (a same-hour addSteps ran before
     * this thread), only the date/hour change flags go out. Otherwise the new snapshot itself is
     * broadcast. Both flags are cleared either way.
     */
    private void dispatchSnapshot(WalkSnapshot snapshot) {
        if (walkUpdateSent) {
            Intent intent = new Intent();
            intent.putExtra("SCREEN_UPDATE_DATE", screenDateChanged);
            intent.putExtra("SCREEN_UPDATE_HOUR", screenHourChanged);
            intent.setAction("mody.stepcounter.application.UPDATE_SCREEN_HOUR_DATE");
            context.sendBroadcast(intent);
        } else {
            broadcastWalkUpdate(
                    snapshot.walkCount,
                    snapshot.duration,
                    snapshot.updateDate,
                    snapshot.updateHour);
        }
        screenDateChanged = false;
        screenHourChanged = false;
    }

    /**
     * The hour being left is written before the hour being entered.
     */
    private void saveSnapshots(WalkSnapshot previous, WalkSnapshot current) {
        saveSnapshot(previous);
        saveSnapshot(current);
    }

    private void saveSnapshot(WalkSnapshot snapshot) {
        new StepStore(context).addToHour(
                snapshot.updateDate,
                snapshot.updateHour,
                snapshot.walkCount,
                snapshot.duration);
    }

    private void broadcastCurrentState() {
        broadcastWalkUpdate(walkCount, duration, updateDate, updateHour);
    }

    private WalkSnapshot createSnapshot() {
        WalkSnapshot snapshot = new WalkSnapshot();
        snapshot.walkCount = walkCount;
        snapshot.duration = duration;
        snapshot.updateDate = updateDate;
        snapshot.updateHour = updateHour;
        return snapshot;
    }

    /**
     * readCurrentHourAndDate must run first because updateDate selects whose totals are fetched.
     * Matching savedWalkCount means nothing is saved until new steps arrive.
     */
    private void loadState() {
        readCurrentHourAndDate();
        CumulativePoint today = StepTotals.getTotalRecord(context, updateDate);
        walkCount = today.steps;
        duration = today.elapsedMillis;
        savedWalkCount = walkCount;
    }

    private void saveIfChanged() {
        if (walkCount == savedWalkCount) {
            return;
        }
        saveSnapshot(createSnapshot());
    }

    private void readCurrentHourAndDate() {
        long[] hourAndDate = DateUtils2.getCurrentHourAndDate();
        // Index 0 is the hour and index 1 is the date.
        updateHour = (int) hourAndDate[0];
        updateDate = hourAndDate[1];
    }


    public void flush() {
        saveIfChanged();
    }

    public void addSteps(final long steps, final long addDuration) {
        // Negative input is dropped without any save or broadcast.
        if (steps < 0 || addDuration < 0) return;
        Thread task;
        final long[] hourAndDate = DateUtils2.getCurrentHourAndDate();
        final int currentHour = (int) hourAndDate[0];
        final long currentDate = hourAndDate[1];

        // Day change: the counters restart from the stored totals for the new date plus this
        // increment. For example, 300 stored steps plus 5 gives 305.
        if (updateDate != currentDate) {
            final WalkSnapshot previousSnapshot = createSnapshot();

            final CumulativePoint today = StepTotals.getTotalRecord(context, currentDate);
            walkCount = today.steps + steps;
            duration = today.elapsedMillis + addDuration;
            updateDate = currentDate;
            updateHour = currentHour;
            final WalkSnapshot currentSnapshot = createSnapshot();

            // Counted as saved because the thread below writes currentSnapshot.
            savedWalkCount = walkCount;
            walkUpdateSent = false;
            screenDateChanged = true;

            task = new Thread(new Runnable() {
                @Override
                public void run() {
                    saveSnapshots(previousSnapshot, currentSnapshot);
                    dispatchSnapshot(currentSnapshot);
                }
            });
        } else if (updateHour != currentHour) {
            // Hour change: the totals stay cumulative for the day. previousSnapshot holds the
            // count before this increment.
            final WalkSnapshot previousSnapshot = createSnapshot();

            walkCount = walkCount + steps;
            duration = duration + addDuration;
            updateHour = currentHour;
            final WalkSnapshot currentSnapshot = createSnapshot();

            savedWalkCount = walkCount;
            walkUpdateSent = false;
            screenHourChanged = true;

            task = new Thread(new Runnable() {
                @Override
                public void run() {
                    saveSnapshots(previousSnapshot, currentSnapshot);
                    dispatchSnapshot(currentSnapshot);
                }
            });
        } else {
            walkCount = walkCount + steps;
            duration = duration + addDuration;
            // Persist only once more than 20 steps have accumulated since the last save
            if (savedWalkCount + 20 < walkCount) {
                // With savedWalkCount at 100, the first save happens at 121 steps, not at 120.
                final WalkSnapshot snapshot = createSnapshot();
                savedWalkCount = walkCount;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveSnapshot(snapshot);
                    }
                }).start();
            }
            // Broadcast on every same-hour call, whether or not a save was started.
            broadcastCurrentState();
            return;
        }
        task.start();
        // Reached only on the day-change and hour-change paths.
        ForceStopManager.getInstance().decayForceStop(context);
    }


    public long getWalkCount() {
        return walkCount;
    }

    /**
     * Overwrites the in-memory counters with the stored totals, so any steps not yet saved are
     * replaced.
     */
    public void onTodayEdited() {
        loadState();
        Intent intent = new Intent();
        intent.setAction("mody.stepcounter.application.EDIT_TODAY_COMPLETE");
        context.sendBroadcast(intent);
    }

    public void refresh() {
        broadcastCurrentState();
    }

    /**
     * Copy of the counters handed to background threads, so later addSteps changes don't alter
     * what they save or broadcast.
     */
    class WalkSnapshot {
        long walkCount;
        long duration;
        long updateDate;
        int updateHour;
    }
}
