/*
 * Stores an intent, a Fragment and a request code; a() asks the fragment to start the intent for a
 * result, keyed by that code.
 */
package com.google.android.ads.gms.common.internal;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** An intent starter for Fragments. */
final class FragmentIntentStarter extends g {
    private final Intent intent;
    private final Fragment fragment;
    private final int requestCode;

    FragmentIntentStarter(Intent intent, Fragment fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void a() {
        // With a null intent a() returns without starting anything.
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
