/*
 * Routes the app's own broadcasts and clock-change broadcasts to the MainActivity given at
 * construction, dispatching on the intent action. The paused flag is set by pause() and cleared
 * only by an EDIT_TODAY_COMPLETE broadcast, and while it is set only walk-count updates are
 * dropped. On hourly ticks and clock changes the activity refreshes itself only when the pedometer
 * service is not running, and it tries a day-change refresh before a plain step refresh. Any
 * exception during handling is logged and swallowed.
 */
package mody.stepcounter.application.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorsaria.tau.pedometer.util.PedometerServiceManager;

import mody.stepcounter.application.MainActivity;

public class ActivityUpdateReceiver extends BroadcastReceiver
{
    private MainActivity activity;
    /**
     * While true, UPDATE_WALK_COUNT broadcasts are discarded rather than queued, so counts sent
     * during that window are lost to the activity.
     */
    private boolean paused = false;

    public ActivityUpdateReceiver(MainActivity activity){
        this.activity = activity;
    }

    public void pause()
    {
        paused = true;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try{
            String action = intent.getAction();
            if(action.equals("mody.stepcounter.application.UPDATE_WALK_COUNT")){
                if(paused){
                    return;
                }

                Bundle bundle = intent.getExtras();
                // Bundle getters return 0 for missing keys, and date and hour default to 0
                // explicitly, so a partial update still reaches onWalkUpdated.
                long walkCount = bundle.getLong("WALK_COUNT");
                long duration = bundle.getLong("DURATION");
                long date = bundle.getLong("WALK_UPDATE_DATE", 0);
                int hour = bundle.getInt("WALK_UPDATE_HOUR", 0);
                activity.onWalkUpdated(walkCount, duration, date, hour);
            } else if(action.equals("mody.stepcounter.application.UPDATE_SCREEN_HOUR_DATE")) {
                Bundle bundle = intent.getExtras();
                boolean dateChanged = bundle.getBoolean("SCREEN_UPDATE_DATE", false);
                boolean hourChanged = bundle.getBoolean("SCREEN_UPDATE_HOUR", false);
                activity.onRefreshRequest(dateChanged, hourChanged);
            } else if(action.equals("mody.stepcounter.application.ACTION_HOUR_ACTIVITY")) {
                PedometerServiceManager manager = PedometerServiceManager.getInstance(activity);
                // While the service is running, this tick ends here and the activity does not
                // refresh itself.
                if(manager.isServiceRunning()){
                    return;
                }

                // A true result means the day-change refresh already ran, so refreshSteps(false)
                // runs only when no day change was applied.
                if(activity.refreshIfDayChanged()){
                    return;
                }

                activity.refreshSteps(false);
            } else if(action.equals("mody.stepcounter.application.COMPLETE_SERVICE_START")){
                activity.onActive();
            } else if(action.equals("mody.stepcounter.application.EDIT_TODAY_COMPLETE")){
                paused = false;
            } else if(action.equals("mody.stepcounter.application.NOTIFY_SERVICE_STOP")){
                activity.onInactive();
            } else if(action.equals(Intent.ACTION_TIME_CHANGED) ||
                    action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // The hour alarm is rescheduled before the service check, so a clock change
                // rebuilds it even while the service is running.
                activity.scheduleHourAlarm();

                PedometerServiceManager manager = PedometerServiceManager.getInstance(activity);
                if(manager.isServiceRunning()){
                    return;
                }

                if(activity.refreshIfDayChanged()){
                    return;
                }

                activity.refreshSteps(false);
            }

        } catch(Exception e) {
            // A null action or a missing extras Bundle throws NullPointerException above, which
            // ends up here.
            Log.e(ActivityUpdateReceiver.class.getName(), "Exception", e);
        }
    }
}
