/*
 * Carries a service request's versions, package name, scopes, extras, account, binder and feature
 * lists as a parcelable with tagged field ids. The public constructor starts a fresh request from
 * a minimum version, while the package-private one rebuilds a request from stored values and
 * converts layouts below version 2, where the account arrived as a binder. The non-private fields
 * are package-visible, so code in the same package can set them after construction.
 */
package com.google.android.ads.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.Feature;
import com.google.android.ads.gms.common.api.Scope;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class GetServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new j0();

    Scope[] scopes;

    Bundle extras;

    Feature[] availableFeatures;

    Feature[] requestedFeatures;

    Account account;

    IBinder serviceBinder;

    String packageName;

    private final int version;

    private final int minVersion;

    private int libraryVersion;

    private boolean autoResolve;

    /**
     * Constructor for new requests. version is fixed at 4, autoResolve starts true and
     * libraryVersion starts at d_2.GOOGLE_PLAY_SERVICES_VERSION_CODE.
     */
    public GetServiceRequest(int minVersion) {
        this.version = 4;
        this.libraryVersion = com.google.android.ads.gms.common.d_2.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        this.minVersion = minVersion;
        this.autoResolve = true;
    }

    GetServiceRequest(int version, int minVersion, int libraryVersion, String packageName,
                      IBinder serviceBinder, Scope[] scopes, Bundle extras, Account account,
                      Feature[] availableFeatures, Feature[] requestedFeatures, boolean autoResolve) {
        this.version = version;
        this.minVersion = minVersion;
        this.libraryVersion = libraryVersion;

        // A name equal to the literal is replaced by the literal itself, so the field then refers
        // to that string constant; any other name, including null, is stored as passed.
        if ("com.google.android.ads.gms".equals(packageName)) {
            this.packageName = "com.google.android.ads.gms";
        } else {
            this.packageName = packageName;
        }

        // Old versions carried the account as a binder instead of a plain Account.
        if (version < 2) {
            // Below version 2 the account is built from the binder, and both the binder and the
            // passed account are dropped, so serviceBinder stays null; version 1 with a null
            // binder leaves both fields null. From version 2 both are kept as given.
            this.account = serviceBinder != null ? a_2
                    .a(m.a_2.a(serviceBinder)) : null;
        } else {
            this.serviceBinder = serviceBinder;
            this.account = account;
        }

        this.scopes = scopes;
        this.extras = extras;
        this.availableFeatures = availableFeatures;
        this.requestedFeatures = requestedFeatures;
        this.autoResolve = autoResolve;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field ids run 1 to 8 and then 10 to 12; each value is tagged with its id, and all writes
        // must fall between the begin and finish header calls.
        int startPosition = SafeParcelWriter.beginObjectHeader(dest);

        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeInt(dest, 2, minVersion);
        SafeParcelWriter.writeInt(dest, 3, libraryVersion);
        SafeParcelWriter.writeString(dest, 4, packageName, false);
        SafeParcelWriter.writeBinder(dest, 5, serviceBinder, false);
        SafeParcelWriter.writeTypedArray(dest, 6, scopes, flags, false);
        SafeParcelWriter.writeBundle(dest, 7, extras, false);
        SafeParcelWriter.writeParcelable(dest, 8, account, flags, false);
        SafeParcelWriter.writeTypedArray(dest, 10, availableFeatures, flags, false);
        SafeParcelWriter.writeTypedArray(dest, 11, requestedFeatures, flags, false);
        SafeParcelWriter.writeBoolean(dest, 12, autoResolve);

        SafeParcelWriter.finishObjectHeader(dest, startPosition);
    }
}
