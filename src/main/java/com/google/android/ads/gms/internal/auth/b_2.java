package com.google.android.ads.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field 1 into version, 2 into name and 3 into code; any other id goes to the default branch.
 */
public final class b_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        String name = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        int code = 0;
        // Loop stops at end; absent fields keep 0 or null and are passed on as they are.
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
                    code = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // zzab stores version 1 whatever was read, so the read version has no effect.
        return new zzab(version, name, code);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzab[size];
    }
}
