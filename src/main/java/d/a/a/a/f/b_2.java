/*
 * Shared machinery for block codecs whose two abstract passes write into a growable byte buffer
 * held in a per-call a_2 context. b(byte[]) and c(byte[]) each feed the whole input to one pass,
 * call it again with length -1, then drain the buffer into an exactly sized array through
 * c(target, ...). Passes reserve room with a(int, a_2) before writing.
 */
package d.a.a.a.f;

import java.util.Arrays;
import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;

public abstract class b_2 implements BinaryEncoder, BinaryDecoder {
    private final int e;
    private final int b;
    private final int c;
    /**
     * Line length rounded down to a whole number of encoded blocks, or 0 when wrapping is off.
     */
    protected final int d_4;
    protected final byte a;

    /**
     * One call's state; only buffer, pos (next write index), readPos (next read index) and eof are
     * used in this class.
     */
    static class a_2 {
        int currentLinePos;
        int modulus;
        boolean eof;
        int ibitWorkArea;
        long lbitWorkArea;
        byte[] buffer;
        int pos;
        int readPos;

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]",
                    a_2.class.getSimpleName(), Arrays.toString(buffer), currentLinePos, eof,
                    ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
        }
    }

    /**
     * First use allocates a() bytes and resets both indexes; later calls double the array and keep
     * its contents and indexes.
     */
    private byte[] b(a_2 context) {
        if (null == context.buffer) {
            context.buffer = new byte[a()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            byte[] newBuffer = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, newBuffer, 0, context.buffer.length);
            context.buffer = newBuffer;
        }

        return context.buffer;
    }

    protected int a() {
        return 8192;
    }

    int a(a_2 context) {
        return null != context.buffer ? context.pos - context.readPos : 0;
    }

    abstract void a(byte[] bytes, int offset, int length, a_2 context);

    protected abstract boolean a(byte octet);

    protected b_2(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this(unencodedBlockSize, encodedBlockSize, lineLength, lineSeparatorLength, (byte) 61);
    }

    protected b_2(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength, byte pad) {
        this.b = unencodedBlockSize;
        this.c = encodedBlockSize;
        boolean useChunking = lineLength > 0 && lineSeparatorLength > 0;
        // Example: lineLength 10 with encodedBlockSize 4 gives 10 / 4 * 4 = 8.
        this.d_4 = useChunking ?
                lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.e = lineSeparatorLength;
        this.a = pad;
    }

    protected boolean a(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        } else {
            int len = arrayOctet.length;

            for (int i = 0; i < len; ++i) {
                byte octet = arrayOctet[i];
                // Stops at the first byte that equals the pad byte or that a(byte) accepts; null
                // or empty input gives false.
                if (this.a == octet || this.a(octet)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Grows only when no buffer exists or pos + size would pass its end; one growth doubles the
     * array once.
     */
    protected byte[] a(int size, a_2 context) {
        return (null == context.buffer || context.buffer.length < context.pos + size) ?
                this.b(context) : context.buffer;
    }

    abstract void b(byte[] bytes, int offset, int length, a_2 context);

    public byte[] b(byte[] pArray) {
        // Null or empty input is returned as the same reference.
        if (pArray != null && pArray.length != 0) {
            a_2 context = new a_2();
            this.a(pArray, 0, pArray.length, context);
            // Length -1 tells the pass that the input has ended.
            this.a(pArray, 0, -1, context);
            byte[] encoded = new byte[context.pos];
            this.c(encoded, 0, encoded.length, context);
            return encoded;
        } else {
            return pArray;
        }
    }

    int c(byte[] target, int bPos, int bAvail, a_2 context) {
        if (null != context.buffer) {
            int len = Math.min(this.a(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, target, bPos, len);
            context.readPos += len;
            // Once all written bytes are read, the buffer is dropped, so the next reservation
            // starts a fresh a()-sized array.
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }

            return len;
        } else {
            // -1 signals that the end was reached; 0 means nothing is buffered yet.
            return context.eof ? -1 : 0;
        }
    }

    public byte[] c(byte[] pArray) {
        if (pArray != null && pArray.length != 0) {
            a_2 context = new a_2();
            this.b(pArray, 0, pArray.length, context);
            this.b(pArray, 0, -1, context);
            byte[] result = new byte[context.pos - context.readPos];
            this.c(result, 0, result.length, context);
            return result;
        } else {
            return pArray;
        }
    }

    public long d(byte[] pArray) {
        // Whole blocks, rounded up, times the encoded block size, plus one separator per started
        // line. Example: block sizes 3 and 4, line length 8, separator 2 and 10 input bytes give 4
        // blocks of 16 bytes and 2 lines, 20 in all.
        long len = (long) ((pArray.length + this.b - 1) / this.b) * this.c;
        return this.d_4 > 0 ?
                len + (this.d_4 + len - 1L) / this.d_4 * this.e : len;
    }
}
