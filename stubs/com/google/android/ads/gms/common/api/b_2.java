// Stand-in for the renamed, bundled library: its short name for ApiException.
package com.google.android.ads.gms.common.api;

public class b_2 extends ApiException {
    public b_2(Status status) {
        super(status);
    }
}
