/*
 * Bundles the scopes, account, session id, calling uid and a legacy binder of an account request
 * into a parcelable, written under field ids 1 to 6. The package-private constructor stores every
 * value as given.
 */
package com.google.android.ads.gms.common.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.api.Scope;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class AuthAccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthAccountRequest> CREATOR = new x();

    private final Scope[] scopes;

    private Account account;

    /**
     * Boxed so it may be null; writeIntegerObject writes the object form at id 4, and the same
     * holds for callingUid at id 5.
     */
    private Integer sessionId;

    @Deprecated
    private final IBinder accountAccessorBinder;

    private final int version;

    private Integer callingUid;

    AuthAccountRequest(int version, IBinder accountAccessorBinder, Scope[] scopes, Integer sessionId,
                       Integer callingUid, Account account) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.scopes = scopes;
        this.sessionId = sessionId;
        this.callingUid = callingUid;
        this.account = account;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Every field write must sit between beginObjectHeader and finishObjectHeader, which
        // closes the object using the startPosition returned here.
        int startPosition = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, version);
        SafeParcelWriter.writeBinder(out, 2, accountAccessorBinder, false);
        SafeParcelWriter.writeTypedArray(out, 3, scopes, flags, false);
        SafeParcelWriter.writeIntegerObject(out, 4, sessionId, false);
        SafeParcelWriter.writeIntegerObject(out, 5, callingUid, false);
        SafeParcelWriter.writeParcelable(out, 6, account, flags, false);

        SafeParcelWriter.finishObjectHeader(out, startPosition);
    }
}
