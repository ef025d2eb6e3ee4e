/*
 * Base for operations on the common service: each subclass is tied to COMMON_API and the
 * CommonServiceClient type, so only the caller's GoogleApiClient varies.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.GoogleApiClient;
import com.google.android.ads.gms.common.api.Result;
import com.google.android.ads.gms.common.api.internal.c_2;

abstract class ResultOperation<R extends Result> extends c_2<R, CommonServiceClient> {
    public ResultOperation(GoogleApiClient apiClient) {
        super(CommonApi.COMMON_API, apiClient);
    }
}
