// Stand-in for the renamed, bundled library: the Creator of SignInButtonConfig. Nothing in the app reads one
// back, so it decodes none.
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class g0 implements Parcelable.Creator<SignInButtonConfig> {
    @Override
    public SignInButtonConfig createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("SignInButtonConfig is not read back in this build");
    }

    @Override
    public SignInButtonConfig[] newArray(int size) {
        return new SignInButtonConfig[size];
    }
}
