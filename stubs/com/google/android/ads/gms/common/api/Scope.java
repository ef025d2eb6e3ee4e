// Stand-in for the renamed, bundled library: an OAuth scope, equal by its URI.
package com.google.android.ads.gms.common.api;

import android.os.Parcel;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike the library's Scope, this stub declares no CREATOR, so Parcel cannot read one back.
 */
public final class Scope extends AbstractSafeParcelable {
    private final String uri;

    public Scope(String uri) {
        this.uri = com.google.android.ads.gms.common.internal.Preconditions.checkNotNull(uri);
    }

    /** The scope URI. */
    public String a() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Scope && uri.equals(((Scope) o).uri));
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, uri, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
