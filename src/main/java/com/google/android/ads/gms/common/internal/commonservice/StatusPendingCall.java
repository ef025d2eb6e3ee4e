/*
 * Public entry point for one status request: execute starts a call through the given client and
 * returns a PendingResult typed to Status.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.api.PendingResult;

public interface StatusPendingCall {
    PendingResult<Status> execute(GoogleApiClient apiClient);
}
