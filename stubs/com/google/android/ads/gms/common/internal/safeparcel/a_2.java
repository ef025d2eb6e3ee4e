// Stand-in for the renamed, bundled library: the short-named SafeParcelReader (b, a, z, E, r are inherited).
package com.google.android.ads.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class a_2 extends SafeParcelReader {
    public static int a(int header) {
        return getFieldId(header);
    }

    public static String o(Parcel p, int header) {
        return createString(p, header);
    }
}
