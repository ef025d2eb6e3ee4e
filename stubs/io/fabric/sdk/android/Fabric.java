// Stands in for Fabric, which starts the crash-report kits: no crash server can be reached here, so
// starting only notes it in the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", "crash reporting started (" + kits.length + " kit)");
    }
}
