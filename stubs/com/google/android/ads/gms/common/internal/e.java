// Stand-in for the renamed, bundled library: client settings (the account and the scopes it asks for).
package com.google.android.ads.gms.common.internal;

import android.accounts.Account;

import com.google.android.ads.gms.common.api.Scope;
import com.google.android.ads.gms.common.api.Api;

import java.util.Set;

public final class e {
    private final Account account;
    private final Set<Scope> scopes;

    public e(Account account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    /** The account name, or null without an account. */
    public String b() {
        return account == null ? null : account.name;
    }

    /** The scopes that apply to api: here every scope these settings hold. */
    public Set<Scope> a(Api<?> api) {
        return scopes;
    }
}
