/*
 * Pairs a uid with an optional package name as a parcelable value, with equality on both parts, a
 * hash on the uid alone and a uid:package text form.
 */
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

public class ClientIdentity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new y();

    private final int uid;

    @Nullable
    private final String packageName;

    /**
     * Constructs a new <code>ClientIdentity</code>.
     */
    public ClientIdentity(int uid, @Nullable String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof ClientIdentity)) {
            return false;
        }

        ClientIdentity other = (ClientIdentity) o;
        // Equal only when the uids match and Objects.equal holds for the two package names.
        return other.uid == this.uid && Objects.equal(other.packageName, this.packageName);
    }

    @Override
    public int hashCode() {
        // Hashing only the uid stays consistent with equals, because equal identities always share
        // a uid; identities that differ only by package collide.
        return uid;
    }

    @Override
    public String toString() {
        // Capacity 12 covers the longest int, eleven characters as in -2147483648, plus the colon;
        // a null package adds 4 for "null". Example: uid 10045 and package a.b give 10045:a.b.
        return new StringBuilder(12 + String.valueOf(packageName).length()).append(uid)
                .append(":").append(packageName).toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int startPosition = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, uid);
        SafeParcelWriter.writeString(out, 2, packageName, false);

        SafeParcelWriter.finishObjectHeader(out, startPosition);
    }
}
