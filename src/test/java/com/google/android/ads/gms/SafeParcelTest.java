/*
 * Checks that parcel Creators and writeToParcel agree byte for byte. object writes one object
 * header with SafeParcelWriter fields and rewinds the parcel, a Creator reads it, and write
 * marshalls the result again. roundTrip combines these steps for each type. One test feeds a field
 * the reader does not know and expects it dropped on rewrite; another expects a
 * NullPointerException when only field 1 is present.
 */
package com.google.android.ads.gms;

import static com.google.android.ads.gms.common.internal.safeparcel.SafeParcelWriter.*;
import static org.junit.Assert.assertArrayEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.ads.gms.auth.api.proxy.ProxyRequest;
import com.google.android.ads.gms.auth.api.proxy.ProxyResponse;
import com.google.android.ads.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.ads.gms.internal.auth.zzab;
import com.google.android.ads.gms.internal.auth.zzaf;
import com.google.android.ads.gms.internal.auth.zzv;

import java.util.Collections;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each Creator reads back exactly what its owner's writeToParcel writes. */
@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {
    /** A parcel holding one object with the given fields, positioned at its start. */
    private static Parcel object(Consumer<Parcel> fields) {
        Parcel p = Parcel.obtain();
        // The returned start position is what finishObjectHeader needs to go back and fill in the
        // object's length once the fields are written.
        int start = beginObjectHeader(p);
        fields.accept(p);
        finishObjectHeader(p, start);
        // Rewinds so the Creator starts reading at the header instead of at the end of the data.
        p.setDataPosition(0);
        return p;
    }

    private static byte[] write(Object o) {
        Parcel p = Parcel.obtain();
        ((Parcelable) o).writeToParcel(p, 0);
        return p.marshall();
    }

    /** Reads the object fields make and writes it again: the bytes must not change. */
    private static <T> T roundTrip(Parcelable.Creator<T> creator, Consumer<Parcel> fields) {
        Parcel p = object(fields);
        T o = creator.createFromParcel(p);
        // marshall copies the whole parcel no matter how far the Creator read, so the input bytes
        // are compared in full with the rewritten ones.
        assertArrayEquals(p.marshall(), write(o));
        return o;
    }

    @Test
    public void proxyServerAndAuthRoundTrip() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // The fields are written in the order writeToParcel uses, since any reordering would
        // change the bytes and fail the comparison.
        roundTrip(ProxyRequest.CREATOR, p -> {
            writeString(p, 1, "https://host/path", false);
            writeInt(p, 2, 3);
            writeLong(p, 3, 5000L);
            writeByteArray(p, 4, new byte[] {1, 2}, false);
            writeBundle(p, 5, extras, false);
            writeInt(p, 1000, 2);
        });
        roundTrip(ProxyResponse.CREATOR, p -> {
            writeInt(p, 1, 200);
            writeInt(p, 3, 7);
            writeBundle(p, 4, extras, false);
            writeByteArray(p, 5, new byte[] {3}, false);
            writeInt(p, 1000, 1);
        });
        Parcel fava = Parcel.obtain();
        // This input comes from the class's own constructor and writeToParcel rather than from
        // object, so it checks that reading then writing reproduces it.
        new FavaDiagnosticsEntity(1, "name", 9).writeToParcel(fava, 0);
        fava.setDataPosition(0);
        assertArrayEquals(fava.marshall(), write(FavaDiagnosticsEntity.CREATOR.createFromParcel(fava)));
        roundTrip(zzaf.CREATOR, p -> {
            writeInt(p, 1, 1);
            writeString(p, 2, "name", false);
            writeByteArray(p, 3, new byte[] {4}, false);
        });
    }

    @Test
    public void unknownFieldIsSkipped() {
        // Field 7 sits between fields 1 and 2 in the input; the expected bytes below lack it, so
        // the Creator must skip it and the rewrite keeps the other three in order.
        byte[] read = write(zzab.CREATOR.createFromParcel(object(p -> {
            writeInt(p, 1, 1);
            writeStringList(p, 7, Collections.singletonList("newer"), false);
            writeString(p, 2, "name", false);
            writeInt(p, 3, 8);
        })));
        assertArrayEquals(object(p -> {
            writeInt(p, 1, 1);
            writeString(p, 2, "name", false);
            writeInt(p, 3, 8);
        }).marshall(), read);
    }

    @Test(expected = NullPointerException.class)
    public void missingRequiredFieldFails() {
        // The test passes only if reading an object that holds nothing but field 1 throws
        // NullPointerException.
        zzv.CREATOR.createFromParcel(object(p -> writeInt(p, 1, 1)));
    }
}
