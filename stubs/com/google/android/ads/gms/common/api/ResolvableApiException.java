// Stand-in for the renamed, bundled library: an API failure whose Status carries a resolution.
package com.google.android.ads.gms.common.api;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }
}
