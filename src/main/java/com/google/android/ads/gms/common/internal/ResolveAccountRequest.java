/*
 * Packages an account, a session id and an optional sign-in account into a parcelable request. The
 * public constructor fixes the version at 2 and delegates to the package-private one, which stores
 * every value as given; writeToParcel reads through the getters and writes ids 1 to 4.
 */
package com.google.android.ads.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.ads.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class ResolveAccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new e0();

    private final int version;

    private final Account account;

    private final int sessionId;

    /**
     * May be null, as the annotation on getSignInAccount states; writeParcelable receives it as is
     * at id 4.
     */
    private final GoogleSignInAccount signInAccount;

    ResolveAccountRequest(int version, Account account, int sessionId,
                          GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    /**
     * Constructs a new <code>ResolveAccountRequest</code> using the specified account and session
     * ID.
     */
    public ResolveAccountRequest(Account account, int sessionId,
                                 GoogleSignInAccount signInAccount) {
        this(2, account, sessionId, signInAccount);
    }

    public Account getAccount() {
        return account;
    }

    public int getSessionId() {
        return sessionId;
    }

    @Nullable
    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header opened here is closed by finishObjectHeader with startPosition, so any new
        // field write belongs between the two calls, under an id not used yet.
        int startPosition = SafeParcelWriter.beginObjectHeader(dest);

        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeParcelable(dest, 2, getAccount(), flags, false);
        SafeParcelWriter.writeInt(dest, 3, getSessionId());
        SafeParcelWriter.writeParcelable(dest, 4, getSignInAccount(), flags, false);

        SafeParcelWriter.finishObjectHeader(dest, startPosition);
    }
}
