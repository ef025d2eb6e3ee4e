/*
 * Lazily creates one PackageHelper per process and returns that same instance on every later call.
 */
package com.google.android.ads.gms.common.packagecheck;

import android.content.Context;

public class PackageHelperProvider {

    private static PackageHelperProvider INSTANCE = new PackageHelperProvider();
    private PackageHelper helper = null;

    public static PackageHelper getPackageHelper(Context context) {
        return INSTANCE.createPackageHelper(context);
    }

    /**
     * Synchronized, so concurrent first calls build only one helper; once it exists, the context
     * argument is ignored.
     */
    private final synchronized PackageHelper createPackageHelper(Context context) {
        if (this.helper == null) {
            Context applicationContext = context.getApplicationContext();
            // The application context is preferred so the shared helper does not hold on to a
            // shorter-lived context passed in; the given context is kept only when
            // getApplicationContext returns null.
            if (applicationContext != null)
                context = applicationContext;
            this.helper = new PackageHelper(context);
        }
        return this.helper;
    }
}
