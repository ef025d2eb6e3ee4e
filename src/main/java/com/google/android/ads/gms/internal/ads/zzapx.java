/*
 * Holds a large set of values and serializes them into an Android Parcel with SafeParcelWriter.
 * The package-private constructor copies arguments into fields and wraps four string lists in
 * read-only views, keeping null as null. When no body string is given, it tries to take one from
 * the event record object. writeToParcel then writes each field under a fixed numeric id between
 * one begin and one finish header call. Readers must match on those ids, not on field order.
 */
package com.google.android.ads.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.ads.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Collections;
import java.util.List;

public final class zzapx extends AbstractSafeParcelable {

    /**
     * Required by the Android Parcelable contract; the platform uses this CREATOR to build
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<zzapx> CREATOR =
            new ce();
    private final int a;
    private final String b;
    private final List<String> d;
    private final int e;
    private final List<String> f;
    private final long g;
    private final boolean h;
    private final long i;
    private final List<String> j;
    private final long k;
    private final int l;
    private final String m;
    private final long n;
    private final String o;
    private final boolean p;
    private final String q;
    private final String r;
    private final boolean s;
    private final boolean t;
    private final boolean u;
    private final boolean v;
    private final boolean O;
    private final boolean w;
    private final String z;
    private final boolean A;
    private final boolean B;
    private final boolean F;
    private final boolean H;
    private final List<String> J;
    private final boolean K;
    @Nullable private final zzasd C;
    @Nullable private final List<String> D;
    @Nullable private final List<String> E;
    @Nullable private final String N;
    @Nullable private final zzatn M;
    @Nullable private final String L;
    @Nullable private final String W;
    @Nullable private String X;
    @Nullable private final zzapz G;
    @Nullable private String I;
    private final List<String> U;
    private Bundle Q;
    private final boolean P;
    private final boolean R;
    private final int S;
    private final boolean T;
    private final boolean V;
    /**
     * This field cannot be final because the constructor may assign it twice: once from body, then
     * again from the event record's payload. It is written under id 3.
     */
    private String c;
    /**
     * The event record used for the body fallback. It is written under id 28 and omitted when
     * null.
     */
    private zzaqj x;
    private String y;
    private boolean Y;
    private boolean Z;

    /**
     * Arguments are stored without validation. The parameter order does not follow the field ids:
     * isInterstitial, for instance, comes late in the list but is stored in O and written under id
     * 46.
     */
    zzapx(int version, String adUnitId, String body,
                            List<String> impressionUrls, int responseCode, List<String> clickUrls, long expiresAt,
                            boolean isNative, long fetchTime, List<String> trackingUrls, long timeout, int errorCode,
                            String mediationId, long latency, String contentType, boolean isEnabled,
                            String redirectUrl, String mimeType, boolean allowWebView, boolean allowJs,
                            boolean allowVideo, boolean allowAudio, boolean isCacheable,
                            zzaqj eventRecord, String contentHash, String signature,
                            boolean isLocal, boolean isPrefetched, zzasd videoData,
                            List<String> videoUrls, List<String> adPaths,
                            boolean hasMeta, zzapz adOptions, boolean isSecureContext,
                            String resolvedUrl, List<String> thirdPartyUrls,
                            boolean shouldRetry, String iframeUrl,
                            zzatn viewabilityInfo,
                            String viewabilityUrl,
                            boolean isInterstitial, boolean isAutoplay, Bundle serverExtras,
                            boolean isSkippable, int minDuration, boolean hasAudio,
                            List<String> cookieUrls, boolean isMuted,
                            String assetId,
                            @Nullable String placement,
                            boolean isFullscreen, boolean isClosable) {

        this.a = version;
        this.b = adUnitId;
        this.c = body;

        // A null impressionUrls stays null, so id 4 is left out, while a non-null list is wrapped
        // as a read-only view of the caller's list. The same rule holds for clickUrls,
        // trackingUrls and cookieUrls (ids 6, 10 and 52).
        this.d = impressionUrls == null
                ? null : Collections.unmodifiableList(impressionUrls);
        this.e = responseCode;
        this.f = clickUrls == null
                ? null : Collections.unmodifiableList(clickUrls);
        this.g = expiresAt;
        this.h = isNative;
        this.i = fetchTime;
        this.j = trackingUrls == null
                ? null : Collections.unmodifiableList(trackingUrls);
        this.k = timeout;
        this.l = errorCode;
        this.m = mediationId;
        this.n = latency;
        this.o = contentType;
        this.p = isEnabled;
        this.q = redirectUrl;
        this.r = mimeType;
        this.s = allowWebView;
        this.t = allowJs;
        this.u = allowVideo;
        this.v = allowAudio;
        this.O = isInterstitial;
        this.w = isCacheable;
        this.x = eventRecord;
        this.y = contentHash;
        this.z = signature;

        // Without a body, fall back to the one carried by the event record.
        if (this.c == null && this.x != null) {
            // This block must run after x is assigned above; if it ran earlier it would always see
            // x as null. x.a is given zzaqm.CREATOR, and a null result means no fallback.
            final zzaqm adPayload = this.x.a(zzaqm.CREATOR);

            // Only a non-empty string is taken. Example: if the payload's a is "abc", c becomes
            // "abc"; if it is null or "", c stays null and id 3 is omitted. A body passed as "" is
            // not null, so it skips the fallback entirely.
            if (adPayload != null && !TextUtils.isEmpty(adPayload.a)) {
                this.c = adPayload.a;
            }
        }

        this.A = isLocal;
        this.B = isPrefetched;
        this.C = videoData;
        this.D = videoUrls;
        this.E = adPaths;
        this.F = hasMeta;
        this.G = adOptions;
        this.H = isSecureContext;
        this.I = resolvedUrl;
        this.J = thirdPartyUrls;
        this.K = shouldRetry;
        this.L = iframeUrl;
        this.M = viewabilityInfo;
        this.N = viewabilityUrl;
        this.P = isAutoplay;
        this.Q = serverExtras;
        this.R = isSkippable;
        this.S = minDuration;
        this.T = hasAudio;
        this.U = cookieUrls == null
                ? null : Collections.unmodifiableList(cookieUrls);
        this.V = isMuted;
        this.W = assetId;
        this.X = placement;
        this.Y = isFullscreen;
        this.Z = isClosable;
    }

    /**
     * Populates a {@code Parcel} object with the properties of
     * a {@code zzapx} instance, each under its own field id.
     *
     * @param parcel Parcel which will be written by this method
     * @param flags  additional flags about how the object should be written
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every write must happen between beginObjectHeader and finishObjectHeader, which uses
        // positionAtStart to record the object's length.
        int positionAtStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, a);
        // With false as the last argument, null strings, lists, Parcelables and Bundles are
        // omitted rather than written, so a reader treats their ids as absent. Primitives are
        // always written.
        SafeParcelWriter.writeString(parcel, 2, b, false);
        SafeParcelWriter.writeString(parcel, 3, c, false);
        SafeParcelWriter.writeStringList(parcel, 4, d, false);
        SafeParcelWriter.writeInt(parcel, 5, e);
        SafeParcelWriter.writeStringList(parcel, 6, f, false);
        SafeParcelWriter.writeLong(parcel, 7, g);
        SafeParcelWriter.writeBoolean(parcel, 8, h);
        SafeParcelWriter.writeLong(parcel, 9, i);
        SafeParcelWriter.writeStringList(parcel, 10, j, false);
        SafeParcelWriter.writeLong(parcel, 11, k);
        SafeParcelWriter.writeInt(parcel, 12, l);
        SafeParcelWriter.writeString(parcel, 13, m, false);
        SafeParcelWriter.writeLong(parcel, 14, n);
        SafeParcelWriter.writeString(parcel, 15, o, false);
        // The ids jump from 15 to 18, and 20, 27 and 41 are also never written. Values are located
        // by id, so existing numbers must not shift.
        SafeParcelWriter.writeBoolean(parcel, 18, p);
        SafeParcelWriter.writeString(parcel, 19, q, false);
        SafeParcelWriter.writeString(parcel, 21, r, false);
        SafeParcelWriter.writeBoolean(parcel, 22, s);
        SafeParcelWriter.writeBoolean(parcel, 23, t);
        SafeParcelWriter.writeBoolean(parcel, 24, u);
        SafeParcelWriter.writeBoolean(parcel, 25, v);
        SafeParcelWriter.writeBoolean(parcel, 26, w);
        // Written after any fallback has run, so when c came from this record, the parcel carries
        // both the record and the body taken from it.
        SafeParcelWriter.writeParcelable(parcel, 28, x, flags, false);
        SafeParcelWriter.writeString(parcel, 29, y, false);
        SafeParcelWriter.writeString(parcel, 30, z, false);
        SafeParcelWriter.writeBoolean(parcel, 31, A);
        SafeParcelWriter.writeBoolean(parcel, 32, B);
        SafeParcelWriter.writeParcelable(parcel, 33, C, flags, false);
        SafeParcelWriter.writeStringList(parcel, 34, D, false);
        SafeParcelWriter.writeStringList(parcel, 35, E, false);
        SafeParcelWriter.writeBoolean(parcel, 36, F);
        SafeParcelWriter.writeParcelable(parcel, 37, G, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 38, H);
        SafeParcelWriter.writeString(parcel, 39, I, false);
        SafeParcelWriter.writeStringList(parcel, 40, J, false);
        SafeParcelWriter.writeBoolean(parcel, 42, K);
        SafeParcelWriter.writeString(parcel, 43, L, false);
        SafeParcelWriter.writeParcelable(parcel, 44, M, flags, false);
        SafeParcelWriter.writeString(parcel, 45, N, false);
        // O holds isInterstitial, which is assigned in the middle of the constructor but lands
        // here at id 46.
        SafeParcelWriter.writeBoolean(parcel, 46, O);
        SafeParcelWriter.writeBoolean(parcel, 47, P);
        SafeParcelWriter.writeBundle(parcel, 48, Q, false);
        SafeParcelWriter.writeBoolean(parcel, 49, R);
        SafeParcelWriter.writeInt(parcel, 50, S);
        SafeParcelWriter.writeBoolean(parcel, 51, T);
        SafeParcelWriter.writeStringList(parcel, 52, U, false);
        SafeParcelWriter.writeBoolean(parcel, 53, V);
        SafeParcelWriter.writeString(parcel, 54, W, false);
        SafeParcelWriter.writeString(parcel, 55, X, false);
        SafeParcelWriter.writeBoolean(parcel, 56, Y);
        SafeParcelWriter.writeBoolean(parcel, 57, Z);
        // Closes the header by filling in the byte count from positionAtStart to the current end.
        SafeParcelWriter.finishObjectHeader(parcel, positionAtStart);

    }
}
