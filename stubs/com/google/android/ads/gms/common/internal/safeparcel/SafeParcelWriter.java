// Stand-in for the renamed, bundled library: writes the safe-parcel format read by SafeParcelReader.
// An object is a header int OBJECT, an int length and its fields; a field is an int id, an int
// length and its payload (Parcel's own encoding). A null written with writeNull has length 0;
// without writeNull the field is left out, so the reader keeps its default.
package com.google.android.ads.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SafeParcelWriter {
    static final int OBJECT = 0x53504f42;

    protected SafeParcelWriter() {
    }

    /** Writes id and a length to fill in; returns where the payload starts. */
    private static int open(Parcel p, int id) {
        p.writeInt(id);
        p.writeInt(0);
        return p.dataPosition();
    }

    private static void close(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    /** False when v is null: then a writeNull field is written empty and any other left out. */
    private static boolean present(Parcel p, int id, Object v, boolean writeNull) {
        if (v == null && writeNull) {
            close(p, open(p, id));
        }
        return v != null;
    }

    public static int beginObjectHeader(Parcel p) {
        return open(p, OBJECT);
    }

    public static void finishObjectHeader(Parcel p, int start) {
        close(p, start);
    }

    public static void writeInt(Parcel p, int id, int v) {
        int start = open(p, id);
        p.writeInt(v);
        close(p, start);
    }

    public static void writeBoolean(Parcel p, int id, boolean v) {
        writeInt(p, id, v ? 1 : 0);
    }

    public static void writeLong(Parcel p, int id, long v) {
        int start = open(p, id);
        p.writeLong(v);
        close(p, start);
    }

    public static void writeFloat(Parcel p, int id, float v) {
        int start = open(p, id);
        p.writeFloat(v);
        close(p, start);
    }

    public static void writeIntegerObject(Parcel p, int id, Integer v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            writeInt(p, id, v);
        }
    }

    public static void writeString(Parcel p, int id, String v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeString(v);
            close(p, start);
        }
    }

    public static void writeStringArray(Parcel p, int id, String[] v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeStringArray(v);
            close(p, start);
        }
    }

    public static void writeStringList(Parcel p, int id, List<String> v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeStringList(v);
            close(p, start);
        }
    }

    public static void writeIntegerList(Parcel p, int id, List<Integer> v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeList(v);
            close(p, start);
        }
    }

    public static void writeByteArray(Parcel p, int id, byte[] v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeByteArray(v);
            close(p, start);
        }
    }

    public static void writeBundle(Parcel p, int id, Bundle v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeBundle(v);
            close(p, start);
        }
    }

    public static void writeBinder(Parcel p, int id, IBinder v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeStrongBinder(v);
            close(p, start);
        }
    }

    public static void writeParcelable(Parcel p, int id, Parcelable v, int flags, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            v.writeToParcel(p, flags);
            close(p, start);
        }
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel p, int id, T[] v, int flags, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeTypedArray(v, flags);
            close(p, start);
        }
    }

    public static <T extends Parcelable> void writeTypedList(Parcel p, int id, List<T> v, boolean writeNull) {
        if (present(p, id, v, writeNull)) {
            int start = open(p, id);
            p.writeTypedList(v);
            close(p, start);
        }
    }
}
