package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.a_2;

public final class CommonApi {

    public static final a_2.g<CommonServiceClient> CLIENT_KEY = new a_2.g<>();
    public static final StatusPendingCall STATUS_CALL = new StatusPendingCallImpl();
    private static final a_2.a_3<CommonServiceClient, Object>
            CLIENT_BUILDER = new com.google.android.ads.gms.common.internal.commonservice.CommonClientFactory();
    /**
     * Built from CLIENT_BUILDER and CLIENT_KEY, so both must stay declared above this line.
     */
    public static final a_2<Object> COMMON_API = new a_2<>("Common.API", CLIENT_BUILDER, CLIENT_KEY);
}
