/*
 * Rebuilds a zzad from a safe-parcel by scanning field headers up to the object's end, keeping
 * field 1 as version and field 2 as name. A parcel without field 2 makes construction fail in
 * zzad's null check.
 */
package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class c_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        String name = null;
        // Fields may come in any order; if an id repeats, the later value replaces the earlier
        // one.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(in, header);
                    break;
                // Unknown ids are skipped by their recorded size, so extra fields from a writer
                // with more fields do not break parsing.
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Throws if the read position did not land exactly on the end recorded in the header.
        SafeParcelReader.ensureAtEnd(in, end);
        // A missing field 2 leaves name null when zzad is built; version is not kept.
        return new zzad(version, name);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzad[size];
    }
}
