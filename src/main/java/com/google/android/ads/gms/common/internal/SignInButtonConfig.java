/*
 * Values come only from the package-private constructor and never change; writeToParcel reads them
 * back through the getters and tags them with ids 1 to 4.
 */
package com.google.android.ads.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.common.api.Scope;
import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable configuration of a sign-in button: its size, color scheme and scopes.
 */
public class SignInButtonConfig extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInButtonConfig> CREATOR = new g0();

    private final int version;

    private final int buttonSize;

    private final int colorScheme;

    /**
     * Deprecated, yet still written to the parcel at id 4 through getScopes, so it stays part of
     * the written format.
     */
    @Deprecated
    private final Scope[] scopes;

    SignInButtonConfig(int version, int buttonSize, int colorScheme, Scope[] scopes) {
        this.version = version;
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }

    /** Returns the button size. */
    public int getButtonSize() {
        return buttonSize;
    }

    /** Returns the color scheme. */
    public int getColorScheme() {
        return colorScheme;
    }

    @Deprecated
    public Scope[] getScopes() {
        return scopes;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each write must lie between beginObjectHeader and finishObjectHeader; the latter needs
        // startPosition to close the object around fields 1 to 4.
        int startPosition = SafeParcelWriter.beginObjectHeader(out);

        SafeParcelWriter.writeInt(out, 1, version);
        SafeParcelWriter.writeInt(out, 2, getButtonSize());
        SafeParcelWriter.writeInt(out, 3, getColorScheme());
        SafeParcelWriter.writeTypedArray(out, 4, getScopes(), flags, false);

        SafeParcelWriter.finishObjectHeader(out, startPosition);
    }
}
