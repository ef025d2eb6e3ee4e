/*
 * Holds the static entry points of the common service: a client key, one shared StatusPendingCall,
 * and the COMMON_API descriptor built from the client factory and that key.
 */
package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Api;

public final class CommonApi {

    public static final Api.g<CommonServiceClient> CLIENT_KEY = new Api.g<>();
    public static final StatusPendingCall STATUS_CALL = new StatusPendingCallImpl();
    private static final Api.a_3<CommonServiceClient, Object>
            CLIENT_BUILDER = new com.google.android.ads.gms.common.internal.commonservice.CommonClientFactory();
    /**
     * This must stay below CLIENT_BUILDER and CLIENT_KEY, because static fields initialize in
     * textual order and an earlier declaration would pass null for both.
     */
    public static final Api<Object> COMMON_API = new Api<>("Common.API", CLIENT_BUILDER, CLIENT_KEY);
}
