/*
 * Wraps the PackageManager and permission calls of one Context, and adds checks about the caller:
 * whether the binder caller is an instant app and whether a uid owns a package.
 * PackageHelperProvider hands out one shared instance built on the application context.
 */
package com.google.android.ads.gms.common.packagecheck;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.ads.gms.common.util.PlatformVersion;

public class PackageHelper {

    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public int checkCallingPermission(String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; outside a binder call,
        // the permission of this process itself is checked.
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        // Checks the named package, not the caller.
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    // the two int arguments are ignored; 64 is PackageManager.GET_SIGNATURES
    public final PackageInfo getPackageInfo(String packageName, int flags, int extra) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, 64);
    }

    public boolean isCallerInstantApp() {
        // A call from within this process, where the calling uid equals our own, reuses the cached
        // InstantAppsChecker answer.
        if (Binder.getCallingUid() == android.os.Process.myUid())
            return InstantAppsChecker.isInstantApp(this.context);
        // Other callers are checked only from Oreo on; otherwise the result is false.
        if (PlatformVersion.isAtLeastO()) {
            String name = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid returns null for an unknown uid, and that case falls through to false.
            if (name != null)
                return this.context.getPackageManager().isInstantApp(name);
        }
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOfUid(int uid, String packageName) {
        // From KitKat on, AppOpsManager checks the uid and package together; SecurityException means
        // they do not match.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.context.getSystemService("appops")).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // Before KitKat, the uid's package list is searched with an exact string match; a null
        // packageName or a uid with no packages gives false.
        String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
        if (packageName != null && packages != null) {
            for (int i = 0; i < packages.length; i++) {
                if (packageName.equals(packages[i]))
                    return true;
            }
        }
        return false;
    }

    public final String[] getPackagesForUid(int uid) {
        // Can return null when the uid has no packages.
        return this.context.getPackageManager().getPackagesForUid(uid);
    }

    public PackageInfo getPackageInfoWithFlags(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Unlike getPackageInfo, this passes the caller's flags through.
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        // Flags 0 fetch a plain ApplicationInfo, which is enough for the label; an unknown package
        // throws NameNotFoundException.
        return packageManager.getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }
}
