/*
 * Each execute call builds a fresh ServiceCallOperation for the given client and returns what the
 * client's a method gives for it; the instance keeps no state, so CommonApi shares a single one.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.api.PendingResult;

public final class StatusPendingCallImpl implements StatusPendingCall {
    @Override
    public final PendingResult<Status> execute(GoogleApiClient apiClient) {
        return apiClient.a(new ServiceCallOperation(this, apiClient));
    }
}
