/*
 * After boot, restarts the pedometer service if it was saved as started and re-creates the
 * auto-start and auto-stop alarms, which the system clears on reboot. Both steps run under a wake
 * lock held for up to 3 seconds, and they share one try, so an exception in the restart skips
 * alarm scheduling.
 */
package mody.stepcounter.application.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver
{
    private PowerManager.WakeLock wakeLock;

    private void createWakeLock(Context context){
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mody.stepcounter.application:boot");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        createWakeLock(context);
        wakeLock.acquire(3*1000);

        try{
            String action = intent.getAction();
            if(Intent.ACTION_BOOT_COMPLETED.equals(action)){

                Log.d(getClass().getName(), "receive boot completed");

                RestartServiceReceiver.restartIfRunning(context);
                AlarmReceiver.scheduleAlarms(context.getApplicationContext());
            }

        } catch(Exception e) {
            Log.e(BootReceiver.class.getName(), "Exception", e);
        }

        wakeLock.release();
    }
}
