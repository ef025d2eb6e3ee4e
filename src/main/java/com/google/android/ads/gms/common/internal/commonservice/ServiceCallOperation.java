package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.a_2;
import com.google.android.ads.gms.common.api.f;

final class ServiceCallOperation extends StatusResultOperation {
    /**
     * pendingCall is accepted but not stored.
     */
    ServiceCallOperation(StatusPendingCallImpl pendingCall, f apiClient) {
        super(apiClient);
    }

    /**
     * The casts require a CommonServiceClient whose x() is a CommonService; the result arrives
     * later through StatusCallback.
     */
    @Override
    protected final void a(a_2.b_2 client) {
        ((CommonService)((CommonServiceClient) client).x()).registerCallback(new StatusCallback(this));
    }
}
