/*
 * Narrows ResultOperation to Status results: the Status given to a(Status) is returned unchanged
 * as the result.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.api.Result;

abstract class StatusResultOperation extends ResultOperation {

    public StatusResultOperation(GoogleApiClient apiClient) {
        super(apiClient);
    }

    @Override
    public Result a(Status status) {
        return status;
    }
}
