/*
 * Holds the reply to an account resolution: a version, an account accessor binder, a
 * ConnectionResult and two flags, written as a parcelable under ids 1 to 5. The binder is kept raw
 * and is turned into an m by getAccountAccessor on each call, via m.a_2.a. Equality looks at the
 * connection result and that accessor only.
 */
package com.google.android.ads.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.ConnectionResult;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new f0();

    private final int version;

    private IBinder accountAccessorBinder;

    private boolean fromCrossClientAuth;

    private boolean saveDefaultAccount;

    private ConnectionResult connectionResult;

    ResolveAccountResponse(int version, IBinder accountAccessorBinder, ConnectionResult result,
                           boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.connectionResult = result;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCrossClientAuth = fromCrossClientAuth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolveAccountResponse)) {
            return false;
        }

        ResolveAccountResponse resp = (ResolveAccountResponse) obj;
        // Version and both flags are ignored here, so two responses differing only by
        // saveDefaultAccount or fromCrossClientAuth compare equal. Each side's accessor is rebuilt
        // from its binder for the comparison.
        return connectionResult.equals(resp.connectionResult) && getAccountAccessor()
                .equals(resp.getAccountAccessor());
    }

    public m getAccountAccessor() {
        // Nothing is cached; every call converts accountAccessorBinder again.
        return m.a_2.a(accountAccessorBinder);
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public boolean getSaveDefaultAccount() {
        return saveDefaultAccount;
    }

    public boolean getFromCrossClientAuth() {
        return fromCrossClientAuth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int startPosition = SafeParcelWriter.beginObjectHeader(dest);

        SafeParcelWriter.writeInt(dest, 1, version);
        // The raw binder, not the converted accessor, goes into field 2.
        SafeParcelWriter.writeBinder(dest, 2, accountAccessorBinder, false);
        SafeParcelWriter.writeParcelable(dest, 3, getConnectionResult(), flags, false);
        SafeParcelWriter.writeBoolean(dest, 4, getSaveDefaultAccount());
        SafeParcelWriter.writeBoolean(dest, 5, getFromCrossClientAuth());

        SafeParcelWriter.finishObjectHeader(dest, startPosition);
    }
}
