// Stand-in for the renamed, bundled library: a log tag holder (GmsLogger builds one).
package com.google.android.ads.gms.common.internal;

public final class k {
    private final String tag;

    public k(String tag) {
        this.tag = tag;
    }
}
