package com.google.android.ads.gms.common.internal.commonservice;

import com.google.android.ads.gms.common.api.Status;
import com.google.android.ads.gms.common.api.f;
import com.google.android.ads.gms.common.api.g;

public interface StatusPendingCall {
    /**
     * Runs the call through the given client and returns its Status result.
     */
    g<Status> execute(f apiClient);
}
