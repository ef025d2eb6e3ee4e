/*
 * Keeps an intent, a host and a request code, and a() passes the intent and code to the host's
 * startActivityForResult.
 */
package com.google.android.ads.gms.common.internal;

import android.content.Intent;

/** An intent starter that starts the intent through a lifecycle host. */
final class ActivityIntentStarter extends g {
    private final Intent intent;
    private final com.google.android.ads.gms.common.api.internal.h host;
    private final int requestCode;

    ActivityIntentStarter(Intent intent, com.google.android.ads.gms.common.api.internal.h host, int requestCode) {
        this.intent = intent;
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    public final void a() {
        // A null intent makes a() do nothing, so nothing is started.
        if (intent != null) {
            host.startActivityForResult(intent, requestCode);
        }
    }
}
