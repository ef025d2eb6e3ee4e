// Stand-in for the renamed, bundled library: what a sign-in asks for (scopes, e-mail, ID token).
package com.google.android.ads.gms.auth.api.signin;

import com.google.android.ads.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** The default sign-in: no scopes, no e-mail, no ID token. */
    public static final GoogleSignInOptions o = new GoogleSignInOptions(new LinkedHashSet<Scope>(), false, null);
    final Set<Scope> scopes;
    final boolean email;
    final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, boolean email, String serverClientId) {
        this.scopes = scopes;
        this.email = email;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private final Set<Scope> scopes;
        private boolean email;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            email = options.email;
            serverClientId = options.serverClientId;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        /** Asks for the e-mail address. */
        public Builder b() {
            email = true;
            return this;
        }

        /** Asks for an ID token for the given server client ID. */
        public Builder a(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, email, serverClientId);
        }
    }
}
