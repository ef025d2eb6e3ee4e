/*
 * Answers whether the app runs as an instant app, caching one static answer together with the
 * application context it was computed for. The method is synchronized on the class, so the cache
 * and its context are always read and written together.
 */
package com.google.android.ads.gms.common.packagecheck;

import android.content.Context;

import com.google.android.ads.gms.common.util.PlatformVersion;

public class InstantAppsChecker {
    private static Boolean instantAppCache = null;
    private static Context appContext;

    public synchronized static boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cached answer is reused only for the identical application context; any other
        // context triggers a fresh check.
        if (appContext != null && instantAppCache != null && appContext == applicationContext)
            return instantAppCache;
        instantAppCache = null;
        // From Oreo on, PackageManager answers; otherwise the presence of the runtime class decides.
        if (PlatformVersion.isAtLeastO()) {
            instantAppCache = applicationContext.getPackageManager().isInstantApp();
            appContext = applicationContext;
            return instantAppCache;
        }
        try {
            // The class is looked up with the caller's class loader, not the application
            // context's.
            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
            instantAppCache = true;
        } catch (ClassNotFoundException e) {
            instantAppCache = false;
        }
        appContext = applicationContext;
        return instantAppCache;
    }
}
