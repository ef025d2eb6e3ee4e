// Stand-in for the renamed, bundled library: a signed-in account, its name and the scopes granted.
// Field 1 name, field 2 scope URIs.
package com.google.android.ads.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.api.Scope;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String name = null;
            String[] scopes = null;
            int end = SafeParcelReader.validateObjectHeader(in);
            while (in.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        name = SafeParcelReader.createString(in, header);
                        break;
                    case 2:
                        scopes = SafeParcelReader.createStringArray(in, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(in, header);
                }
            }
            SafeParcelReader.ensureAtEnd(in, end);
            return new GoogleSignInAccount(name, scopes == null ? new String[0] : scopes);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
    /** The account type of every account here. */
    public static final String ACCOUNT_TYPE = "com.google";
    final String name;
    final String[] scopes;

    /** An account named name (an e-mail address) granted the given scope URIs. */
    public GoogleSignInAccount(String name, String... scopes) {
        this.name = name;
        this.scopes = scopes;
    }

    /** The granted scopes. */
    public Set<Scope> getGrantedScopes() {
        Set<Scope> granted = new HashSet<>();
        for (String uri : scopes) {
            granted.add(new Scope(uri));
        }
        return granted;
    }

    /** The account. */
    public Account getAccount() {
        // Unlike the library, whose getAccount returns null for an account without an e-mail
        // address, a null name here goes straight to Account, whose constructor throws for an
        // empty name.
        return new Account(name, ACCOUNT_TYPE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, name, false);
        SafeParcelWriter.writeStringArray(dest, 2, scopes, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
