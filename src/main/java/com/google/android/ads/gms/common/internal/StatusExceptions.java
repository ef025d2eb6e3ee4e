package com.google.android.ads.gms.common.internal;

import androidx.annotation.NonNull;

import com.google.android.ads.gms.common.api.Status;

/**
 * Converts {@link Status} objects into exceptions.
 */
public class StatusExceptions {
    /**
     * Returns the ResolvableApiException subtype when status.hasResolution() holds, otherwise a
     * plain ApiException. Both wrap the same status.
     */
    @NonNull
    public static com.google.android.ads.gms.common.api.ApiException fromStatus(@NonNull Status status) {
        if (status.hasResolution()) {
            return new com.google.android.ads.gms.common.api.ResolvableApiException(status);
        }
        return new com.google.android.ads.gms.common.api.ApiException(status);
    }
}
