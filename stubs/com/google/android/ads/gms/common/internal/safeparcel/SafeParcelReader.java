// Stand-in for the renamed, bundled library: reads what SafeParcelWriter writes (format there).
// Each field read leaves the parcel at the end of that field, whatever its payload took.
package com.google.android.ads.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SafeParcelReader {
    protected SafeParcelReader() {
    }

    /** Reads a field's length; returns where the field ends. */
    private static int end(Parcel p) {
        int length = p.readInt();
        return p.dataPosition() + length;
    }

    private static <T> T at(Parcel p, int end, T v) {
        p.setDataPosition(end);
        return v;
    }

    /** Reads an object header; returns where the object ends. */
    public static int validateObjectHeader(Parcel p) {
        int header = p.readInt();
        if (header != SafeParcelWriter.OBJECT) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        // The library rejects an end beyond the data; this stub does not.
        return end(p);
    }

    public static int readHeader(Parcel p) {
        return p.readInt();
    }

    /**
     * The library takes the id from the header's low 16 bits; here the header is the bare id, with
     * the length a separate int.
     */
    public static int getFieldId(int header) {
        return header;
    }

    public static void skipUnknownField(Parcel p, int header) {
        p.setDataPosition(end(p));
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    /**
     * Unlike the library, no check that the field is exactly 4 bytes long.
     */
    public static int readInt(Parcel p, int header) {
        return at(p, end(p), p.readInt());
    }

    public static boolean readBoolean(Parcel p, int header) {
        return readInt(p, header) != 0;
    }

    public static long readLong(Parcel p, int header) {
        return at(p, end(p), p.readLong());
    }

    public static String createString(Parcel p, int header) {
        int end = end(p);
        return at(p, end, end == p.dataPosition() ? null : p.readString());
    }

    public static String[] createStringArray(Parcel p, int header) {
        int end = end(p);
        return at(p, end, end == p.dataPosition() ? null : p.createStringArray());
    }

    public static byte[] createByteArray(Parcel p, int header) {
        int end = end(p);
        return at(p, end, end == p.dataPosition() ? null : p.createByteArray());
    }

    public static Bundle createBundle(Parcel p, int header) {
        int end = end(p);
        return at(p, end, end == p.dataPosition() ? null : p.readBundle());
    }

    public static <T extends Parcelable> T createParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = end(p);
        return at(p, end, end == p.dataPosition() ? null : creator.createFromParcel(p));
    }

    public static <T> ArrayList<T> createTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = end(p);
        return at(p, end, end == p.dataPosition() ? null : p.createTypedArrayList(creator));
    }
}
