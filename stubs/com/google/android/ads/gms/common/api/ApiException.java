// Stand-in for the renamed, bundled library: an API call failed with a Status.
package com.google.android.ads.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.a + ": " + (status.hasResolution() ? "resolvable" : "failed"));
        this.status = status;
    }
}
