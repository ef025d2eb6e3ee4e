// Stand-in for the renamed, bundled library: an API failure whose Status carries a resolution.
package com.google.android.ads.gms.common.api;

public class j extends b_2 {
    public j(Status status) {
        super(status);
    }
}
