// Stands in for the ads SDK's start-up (MobileAds, renamed in the app): there is nothing to start.
package com.google.android.ads.gms.ads;

import android.content.Context;

public class i {

    /** initialize(context, appId) */
    public static void a(Context context, String appId) {
    }
}
