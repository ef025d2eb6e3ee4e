package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.api.g;

public final class StatusPendingCallImpl implements StatusPendingCall {
    @Override
    public final g<Status> execute(f apiClient) {
        // ServiceCallOperation does not keep this object, so only apiClient decides where the call
        // runs.
        return apiClient.a(new ServiceCallOperation(this, apiClient));
    }
}
