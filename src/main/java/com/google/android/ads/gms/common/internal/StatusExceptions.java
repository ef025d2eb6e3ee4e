package com.google.android.ads.gms.common.internal;

import androidx.annotation.NonNull;

import com.google.android.ads.gms.common.api.Status;

/**
 * Converts {@link Status} objects into exceptions.
 */
public class StatusExceptions {
    /**
     * Returns the j subtype when status.s() holds, otherwise a plain b_2. Both wrap the same
     * status.
     */
    @NonNull
    public static com.google.android.ads.gms.common.api.b_2 fromStatus(@NonNull Status status) {
        if (status.s()) {
            return new com.google.android.ads.gms.common.api.j(status);
        }
        return new com.google.android.ads.gms.common.api.b_2(status);
    }
}
