package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.api.k;
import com.google.android.ads.gms.common.api.internal.c_2;

/**
 * Ties every operation in this package to COMMON_API and its CommonServiceClient.
 */
abstract class ResultOperation<R extends k> extends c_2<R, CommonServiceClient> {
    public ResultOperation(f apiClient) {
        super(CommonApi.COMMON_API, apiClient);
    }
}
