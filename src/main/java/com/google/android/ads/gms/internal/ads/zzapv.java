/*
 * Holds one fixed set of values and serializes them into an Android Parcel through
 * SafeParcelWriter. The package-private constructor copies each argument into a final field. Only
 * the testDevices and categories lists are changed on the way in: each becomes a read-only view,
 * and null becomes an empty list. writeToParcel then writes every field under a fixed numeric id
 * inside a single object header. The id passed with each write decides the layout, not the order
 * in which fields are declared.
 */
package com.google.android.ads.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class zzapv extends AbstractSafeParcelable {

    /**
     * The Android Parcelable contract requires this public static CREATOR field; the platform uses
     * it to build instances from a Parcel.
     */
    public static final Parcelable.Creator<zzapv> CREATOR =
            new be();

    /**
     * Primitive fields like this one are written without a null check, so their ids are present in
     * every parcel this class produces.
     */
    private final int a;
    @Nullable private final Bundle b;
    private final zzug c;
    private final zzuj d;
    private final String e;
    private final ApplicationInfo f;
    @Nullable private final PackageInfo g;
    private final String h;
    private final String i;
    private final String j;
    private final zzazb k;
    private final Bundle l;
    private final int m;
    private final List<String> n;
    /**
     * Never null after construction, because a null testDevices argument becomes an empty list. It
     * is declared here but written under id 30.
     */
    private final List<String> z;
    private final Bundle o;
    private final boolean p;
    private final float s;
    private final int q;
    private final int r;
    private final String t;
    private final long u;
    private final String v;
    /**
     * The constructor stores an empty list here instead of null, so id 27 is always written.
     */
    @Nullable private final List<String> w;
    private final String x;
    private final zzaby y;
    private final long A;
    private final String B;
    private final float C;
    private final boolean I;
    private final int D;
    private final int E;
    private final boolean F;
    private final boolean G;
    private final String H;
    private final String J;
    private final boolean K;
    private final int L;
    private final Bundle M;
    private final String N;
    @Nullable private final zzxh O;
    private final boolean P;
    private final Bundle Q;
    @Nullable private final String R;
    @Nullable private final String S;
    @Nullable private final String T;
    private final boolean U;
    private final List<Integer> V;
    private final String W;
    private final List<String> X;
    private final int Y;
    private final boolean Z;
    private final boolean a0;
    private final boolean b0;
    private final ArrayList<String> c0;
    private final String d0;
    private final zzagz e0;
    @Nullable private final String f0;
    private final Bundle g0;


    /**
     * Arguments are stored as given, with no validation. Apart from the two wrapped lists, List,
     * ArrayList and Bundle arguments keep the caller's references, so later changes by the caller
     * show up in what writeToParcel emits.
     */
    zzapv(int versionCode, Bundle extras, zzug adSize,
                        zzuj adRequest, String adUnit,
                        ApplicationInfo applicationInfo, PackageInfo packageInfo,
                        String adUnitPath, String contentUrl,
                        String appVersion, zzazb versionInfo,
                        Bundle appSettings, int
                                orientation,
                        List<String> keywords, Bundle deviceExtras,
                        boolean testMode, int screenWidth, int screenHeight, float density,
                        String locale, long timestamp, String requestId,
                        List<String> categories,
                        String publisherId,
                        zzaby locationInfo,
                        List<String> testDevices, long locationTimestamp,
                        String mediationProvider, float locationAccuracy,
                        boolean isFamilyDesigned,
                        int viewWidth, int viewHeight, boolean supportsNative,
                        boolean supportsVideo, String mediationToken,
                        String customTargeting, boolean useCache, int adFormat,
                        Bundle mediationExtras, String pageUrl,
                        zzxh interstitialInfo,
                        boolean isRewarded, Bundle signals,
                        @Nullable String adTag, @Nullable String referrer,
                        @Nullable String consentString,boolean gdprApplies,
                        List<Integer> allowedFormats, String bidResponse, List<String> blockedAdvertisers,
                        int mediaType, boolean isSecure, boolean allowLocation,
                        boolean allowCookies, ArrayList<String> scriptUrls, String queryId,
                        zzagz adTheme, @Nullable String nonce,
                        Bundle experimentExtras) {
        this.a = versionCode;
        this.b = extras;
        this.c = adSize;
        this.d = adRequest;
        this.e = adUnit;
        this.f = applicationInfo;
        this.g = packageInfo;
        this.h = adUnitPath;
        this.i = contentUrl;
        this.j = appVersion;
        this.k = versionInfo;
        this.l = appSettings;
        this.m = orientation;
        this.n = keywords;
        // unmodifiableList wraps rather than copies: it blocks writes through this field but still
        // reflects changes to the caller's list. Example: testDevices null gives an empty list,
        // and writeToParcel then writes a zero-length list under id 30 instead of leaving the id
        // out.
        this.z = testDevices != null
                ? Collections.<String>unmodifiableList(testDevices) : Collections.<String>emptyList();
        this.o = deviceExtras;
        this.p = testMode;
        this.q = screenWidth;
        this.r = screenHeight;
        this.s = density;
        this.t = locale;
        this.u = timestamp;
        this.v = requestId;
        // Same rule for categories: null becomes an empty list, so id 27 is never omitted.
        this.w = categories != null
                ? Collections.<String>unmodifiableList(categories) : Collections.<String>emptyList();
        this.x = publisherId;
        this.y = locationInfo;
        this.A = locationTimestamp;
        this.B = mediationProvider;
        this.C = locationAccuracy;
        this.I = isFamilyDesigned;
        this.D = viewWidth;
        this.E = viewHeight;
        this.F = supportsNative;
        this.G = supportsVideo;
        this.H = mediationToken;
        this.J = customTargeting;
        this.K = useCache;
        this.L = adFormat;
        this.M = mediationExtras;
        this.N = pageUrl;
        this.O = interstitialInfo;
        this.P = isRewarded;
        this.Q = signals;
        this.R = adTag;
        this.S = referrer;
        this.T = consentString;
        this.U = gdprApplies;
        // Unlike the two lists above, allowedFormats, blockedAdvertisers and scriptUrls are kept
        // as passed, including null, which makes writeToParcel omit ids 53, 55 and 60.
        this.V = allowedFormats;
        this.W = bidResponse;
        this.X = blockedAdvertisers;
        this.Y = mediaType;
        this.Z = isSecure;
        this.a0 = allowLocation;
        this.b0 = allowCookies;
        this.c0 = scriptUrls;
        this.d0 = queryId;
        this.e0 = adTheme;
        this.f0 = nonce;
        this.g0 = experimentExtras;
    }

    /**
     * Populates a {@code Parcel} object with the properties of a
     * {@code zzapv} instance, each under its own field id.
     *
     * @param   parcel       Parcel which will be written by this method
     * @param   flags        additional flags about how the object should be written
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns where the header starts. finishObjectHeader needs that exact
        // position to fill in the object's length, so every write must sit between the two calls.
        int positionAtStart = SafeParcelWriter.beginObjectHeader(parcel);

        SafeParcelWriter.writeInt(parcel, 1, a);
        // With false as the last argument, a null Bundle, String, Parcelable or list is skipped
        // rather than written as null, so a reader sees that id as absent. Example: extras null
        // means id 2 is left out.
        SafeParcelWriter.writeBundle(parcel, 2, b, false);
        // Nested Parcelables receive the caller's flags, so they write themselves in the same
        // parcelling mode.
        SafeParcelWriter.writeParcelable(parcel, 3, c, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, d, flags,
                false);
        SafeParcelWriter.writeString(parcel, 5, e, false);
        SafeParcelWriter.writeParcelable(parcel, 6, f, flags, false);
        // packageInfo is nullable; when it is null, id 7 is omitted.
        SafeParcelWriter.writeParcelable(parcel, 7, g, flags, false);
        SafeParcelWriter.writeString(parcel, 8, h, false);
        SafeParcelWriter.writeString(parcel, 9, i, false);
        SafeParcelWriter.writeString(parcel, 10, j, false);
        SafeParcelWriter.writeParcelable(parcel, 11, k, flags, false);
        SafeParcelWriter.writeBundle(parcel, 12, l, false);
        SafeParcelWriter.writeInt(parcel, 13, m);
        SafeParcelWriter.writeStringList(parcel, 14, n, false);
        SafeParcelWriter.writeBundle(parcel, 15, o,
                false);
        SafeParcelWriter.writeBoolean(parcel, 16, p);
        // The ids jump from 16 to 18, and 17, 22 to 24, 32 and 62 are also never written. Each
        // value is found by its id, so existing numbers have to stay unchanged.
        SafeParcelWriter.writeInt(parcel, 18, q);
        SafeParcelWriter.writeInt(parcel, 19, r);
        SafeParcelWriter.writeFloat(parcel, 20, s);
        SafeParcelWriter.writeString(parcel, 21, t, false);
        SafeParcelWriter.writeLong(parcel, 25, u);
        SafeParcelWriter.writeString(parcel, 26, v, false);
        SafeParcelWriter.writeStringList(parcel, 27, w, false);
        SafeParcelWriter.writeString(parcel, 28, x, false);
        SafeParcelWriter.writeParcelable(parcel, 29, y, flags, false);
        // z is declared early but written here under id 30, between w and A.
        SafeParcelWriter.writeStringList(parcel, 30, z, false);
        SafeParcelWriter.writeLong(parcel, 31, A);
        SafeParcelWriter.writeString(parcel, 33, B, false);
        SafeParcelWriter.writeFloat(parcel, 34, C);
        SafeParcelWriter.writeInt(parcel, 35, D);
        SafeParcelWriter.writeInt(parcel, 36, E);
        SafeParcelWriter.writeBoolean(parcel, 37, F);
        SafeParcelWriter.writeBoolean(parcel, 38, G);
        SafeParcelWriter.writeString(parcel, 39, H, false);
        SafeParcelWriter.writeBoolean(parcel, 40, I);
        SafeParcelWriter.writeString(parcel, 41, J, false);
        SafeParcelWriter.writeBoolean(parcel, 42, K);
        SafeParcelWriter.writeInt(parcel, 43, L);
        SafeParcelWriter.writeBundle(parcel, 44, M, false);
        SafeParcelWriter.writeString(parcel, 45, N, false);
        SafeParcelWriter.writeParcelable(parcel, 46, O, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 47, P);
        SafeParcelWriter.writeBundle(parcel, 48, Q, false);
        SafeParcelWriter.writeString(parcel, 49, R, false);
        SafeParcelWriter.writeString(parcel, 50, S, false);
        SafeParcelWriter.writeString(parcel, 51, T,false);
        SafeParcelWriter.writeBoolean(parcel, 52, U);
        // writeIntegerList handles the List<Integer> field; a null list is skipped like the
        // others.
        SafeParcelWriter.writeIntegerList(parcel, 53, V, false);
        SafeParcelWriter.writeString(parcel, 54, W, false);
        SafeParcelWriter.writeStringList(parcel, 55, X, false);
        SafeParcelWriter.writeInt(parcel, 56, Y);
        SafeParcelWriter.writeBoolean(parcel, 57, Z);
        SafeParcelWriter.writeBoolean(parcel, 58, a0);
        SafeParcelWriter.writeBoolean(parcel, 59, b0);
        SafeParcelWriter.writeStringList(parcel, 60, c0, false);
        SafeParcelWriter.writeString(parcel, 61, d0, false);
        SafeParcelWriter.writeParcelable(parcel, 63, e0, flags, false);
        SafeParcelWriter.writeString(parcel, 64, f0, false);
        SafeParcelWriter.writeBundle(parcel, 65, g0, false);

        // Closes the header opened above by back-filling the byte count from positionAtStart to
        // the current position.
        SafeParcelWriter.finishObjectHeader(parcel, positionAtStart);
    }

}
