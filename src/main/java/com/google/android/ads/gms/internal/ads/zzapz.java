package com.google.android.ads.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Collections;
import java.util.List;

public final class zzapz extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzapz> CREATOR =
            new de();
    public final boolean a;
    @Nullable public final List<String> b;

    /**
     * Defaults to false and an empty list, so this path never leaves b null.
     */
    public zzapz() {
        this(false, Collections.<String>emptyList());
    }

    /**
     * testDeviceIds is stored as passed. Null is accepted, and field 3 is then omitted when
     * written.
     */
    public zzapz(boolean isDebug,  List<String> testDeviceIds) {
        this.a = isDebug;
        this.b = testDeviceIds;
    }

    /**
     * Populates a {@code Parcel} object with the properties of a
     * {@code zzapz} instance.
     *
     * @param parcel Parcel which will be written by this method
     * @param flags  additional flags about how the object should be written
     */
    @Override public final void writeToParcel(Parcel parcel, int flags) {
        // The header opened here is closed by finishObjectHeader with its start position.
        int positionAtStart = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids start at 2; id 1 is not written.
        SafeParcelWriter.writeBoolean(parcel, 2, a);
        SafeParcelWriter.writeStringList(parcel, 3, b, false);
        SafeParcelWriter.finishObjectHeader(parcel, positionAtStart);
    }
}
