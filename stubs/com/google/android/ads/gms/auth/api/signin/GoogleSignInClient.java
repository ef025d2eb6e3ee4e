// Stand-in for the renamed, bundled library: a sign-in client. Its sign-in Intent (GoogleSignIn's
// ACTION_SIGN_IN with the scopes the options ask for) is answered by whoever plays the system.
package com.google.android.ads.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.ads.gms.common.api.Scope;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        String[] scopes = new String[options.scopes.size()];
        int i = 0;
        for (Scope scope : options.scopes) {
            scopes[i++] = scope.a();
        }
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
    }
}
