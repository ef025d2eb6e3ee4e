/*
 * Rebuilds a zzah from a safe-parcel: field 1 is version, field 2 is name and field 3 is a
 * PendingIntent read through that class's own CREATOR. zzah's null checks make fields 2 and 3
 * required.
 */
package com.google.android.ads.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

public final class e implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        String name = null;
        PendingIntent pendingIntent = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    // The nested object has a length prefix, so it is read with
                    // PendingIntent.CREATOR and the position then moves to the next header.
                    pendingIntent = SafeParcelReader.createParcelable(in, header, PendingIntent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by size, so writers may add fields without breaking
                    // this reader.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Checks that parsing stopped exactly at the object's end and throws otherwise.
        SafeParcelReader.ensureAtEnd(in, end);
        // zzah keeps version 1 regardless of the version read.
        return new zzah(version, name, pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzah[size];
    }
}
