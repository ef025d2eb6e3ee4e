// Stands in for the ads SDK's start-up (MobileAds): there is nothing to start.
package com.google.android.ads.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
