/*
 * Operation behind StatusPendingCall.execute: when run with a connected client, it registers a
 * StatusCallback that wraps this operation, so the service's status code comes back to it.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Api;
import com.google.android.ads.gms.common.api.GoogleApiClient;

final class ServiceCallOperation extends StatusResultOperation {
    ServiceCallOperation(StatusPendingCallImpl pendingCall, GoogleApiClient apiClient) {
        super(apiClient);
    }

    @Override
    protected final void a(Api.b_2 client) {
        ((CommonService)((CommonServiceClient) client).x()).registerCallback(new StatusCallback(this));
    }
}
