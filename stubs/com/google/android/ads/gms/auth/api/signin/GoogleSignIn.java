// Stand-in for the renamed, bundled library: sign-in. No sign-in service exists here: the Intent of
// getClient(...).getSignInIntent() is answered by whoever plays the system, with a result Intent
// carrying the account as a GoogleSignInAccount extra EXTRA_ACCOUNT. The last account signed in is
// kept in the SharedPreferences PREFS of the application that asked for the client.
package com.google.android.ads.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.ads.gms.common.api.ApiException;
import com.google.android.ads.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.ads.gms.auth.SIGN_IN";
    /** Sign-in Intent extra: the scope URIs (String[]). */
    public static final String EXTRA_SCOPES = "scopes";
    /** Result Intent extra: the GoogleSignInAccount signed in. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String PREFS = "gms_sign_in";
    /** Status code of a sign-in whose result carries no account. */
    public static final int SIGN_IN_FAILED = 12500;
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(options);
    }

    /** The account of a sign-in result (kept as the last one signed in), or ApiException without one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.<GoogleSignInAccount>getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_FAILED)));
        }
        if (appContext != null) {
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("name", account.name)
                    .putStringSet("scopes", new HashSet<>(Arrays.asList(account.scopes))).apply();
        }
        return Tasks.forResult(account);
    }

    /** The last account signed in on this machine, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String name = prefs.getString("name", null);
        Set<String> scopes = prefs.getStringSet("scopes", Collections.<String>emptySet());
        return name == null ? null : new GoogleSignInAccount(name, scopes.toArray(new String[0]));
    }
}
