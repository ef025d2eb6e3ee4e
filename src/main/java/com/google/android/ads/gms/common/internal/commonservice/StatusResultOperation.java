package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.api.k;

abstract class StatusResultOperation extends ResultOperation {

    public StatusResultOperation(f apiClient) {
        super(apiClient);
    }

    /**
     * The given Status is itself the result; the same object is returned.
     */
    @Override
    public k a(Status status) {
        return status;
    }
}
