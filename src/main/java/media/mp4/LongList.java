/*
 * Holds one payload chosen by kind and reuses size differently for each. Kind 1 is a growable long
 * array in which size counts entries. Kind 3 keeps ten int slots, and size is a bitmask of the
 * slots that were set. The List constructor, fed by parseHevcConfig, stores the parameter-set
 * bytes, and size holds the NAL length-field size. Any other kind given to the int constructor
 * wraps an 8-byte buffer for readVint, and size adds up the bytes covered. Calling a method meant
 * for another kind fails at its cast.
 */
package media.mp4;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class LongList {
    public int kind;
    public int size;
    public Object data;

    public LongList() {
        this.kind = 1;
        this.data = new long[32];
    }

    /**
     * 1 selects the long array, 3 the int slots, and any other value the 8-byte buffer.
     */
    public LongList(int n) {
        this.kind = n;
        if (n != 1) {
            if (n != 3) {
                this.data = new ParsableByteArray(8);
                return;
            }
            this.data = new int[10];
        } else {
            this.data = new long[32];
        }
    }

    public static LongList parseHevcConfig(ParsableByteArray parsableBytes) throws ParserException {
        Object object;
        int n4;
        try {
            parsableBytes.skipBytes(21);
            int n = parsableBytes.readUnsignedByte();
            // The low two bits are stored plus one below as the NAL length-field size, so a byte
            // 0xFF gives 4.
            int n2 = n & 3;
            // n now counts the arrays that follow.
            n = parsableBytes.readUnsignedByte();
            int n3 = parsableBytes.getPosition();
            n4 = 0;
            int n5 = 0;
            // First pass: compute the total size of all NAL units
            while (n5 < n) {
                int n6;
                // Skips each array's type byte; the unit count and then each unit's 2-byte length
                // follow.
                parsableBytes.skipBytes(1);
                int n7 = parsableBytes.readUnsignedShort();
                int n8 = 0;
                while (n8 < n7) {
                    n6 = parsableBytes.readUnsignedShort();
                    // Each unit adds its length plus 4 for a start code, so units of 10 and 20
                    // bytes total 38.
                    n4 += n6 + 4;
                    parsableBytes.skipBytes(n6);
                    ++n8;
                }
                ++n5;
            }
            // Rewinds to the first array so the second pass walks the same layout.
            parsableBytes.setPosition(n3);
            byte[] byArray = new byte[n4];
            n5 = 0;
            // Second pass: copy each NAL unit prefixed with a start code
            for (n3 = n5; n3 < n; ++n3) {
                int n9;
                parsableBytes.skipBytes(1);
                int n10 = parsableBytes.readUnsignedShort();
                int n11 = 0;
                while (n11 < n10) {
                    n9 = parsableBytes.readUnsignedShort();
                    System.arraycopy(NalUnitUtil.NAL_START_CODE, 0, byArray, n5, 4);
                    int n12 = n5 + 4;
                    // Copies straight from the backing array at the current position and then
                    // skips past it, so the output is start code, unit, start code, unit, with no
                    // gaps.
                    System.arraycopy((byte[])parsableBytes.getData(), parsableBytes.getPosition(), byArray, n12, n9);
                    n5 = n12 + n9;
                    parsableBytes.skipBytes(n9);
                    ++n11;
                }
            }
            // No units at all gives a null list rather than an empty one.
            object = n4 == 0 ? null : Collections.singletonList(byArray);
            n4 = n2 + 1;
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw new ParserException("Error parsing HEVC config", arrayIndexOutOfBoundsException);
        }
        return new LongList((List)object, n4);
    }

    public final void add(long l) {
        Object object;
        int n = this.size;
        Object object2 = object = this.data;
        // When the array is full, capacity doubles, so the 33rd add grows it from 32 to 64.
        if (n == ((long[])object).length) {
            this.data = Arrays.copyOf((long[])object2, n * 2);
        }
        ((long[])this.data)[this.size++] = l;
    }

    public final long get(int n) {
        // The bounds check uses size, not capacity, so unused capacity is rejected.
        if (n < 0 || n >= this.size) {
            throw new IndexOutOfBoundsException("Invalid index " + n + ", size is " + this.size);
        }
        return ((long[])this.data)[n];
    }

    public final int getSlot() {
        // Bit 7 of size is set only by set(7, ...); until then 65535 is returned.
        return (this.size & 0x80) != 0 ? ((int[])this.data)[7] : 65535;
    }

    public final long readVint(ExtractorInput extractorInput) throws ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, EOFException, InterruptedException, IOException {
        ParsableByteArray parsableBytes = (ParsableByteArray)this.data;
        // peekFully does not advance the input; size records how many bytes this read covered.
        extractorInput.peekFully((byte[])parsableBytes.getData(), 0, 1, false);
        parsableBytes = (ParsableByteArray)this.data;
        int n = ((byte[])parsableBytes.getData())[0] & 255;
        if (n == 0) {
            return Long.MIN_VALUE;
        }
        // The position of the first set bit gives the number of extra bytes
        int n2 = 128;
        int n3 = 0;
        while ((n & n2) == 0) {
            n2 >>= 1;
            ++n3;
        }
        // Clears the marker bit: a first byte 0x40 gives n3 = 1 and value 0, then one more byte is
        // appended, so 0x40 0x05 decodes to 5.
        long value = n & ~n2;
        parsableBytes = (ParsableByteArray)this.data;
        extractorInput.peekFully((byte[])parsableBytes.getData(), 1, n3, false);
        n2 = 0;
        while (n2 < n3) {
            parsableBytes = (ParsableByteArray)this.data;
            value = value << 8 | ((byte[])parsableBytes.getData())[1 + n2] & 255;
            ++n2;
        }
        this.size = this.size + 1 + n3;
        return value;
    }

    public final void set(int n, int n2) {
        // Indexes outside 0 to 9 are ignored; a valid call also marks bit n in size.
        if (n >= 0 && n < ((int[])this.data).length) {
            this.size = (1 << n) | this.size;
            ((int[])this.data)[n] = n2;
        }
    }

    /**
     * Kind 1 returns the entry count; every other kind counts the set bits in size.
     */
    public final int getCount() {
        switch (this.kind) {
            default: {
                return Integer.bitCount(this.size);
            }
            case 1: 
        }
        return this.size;
    }

    public LongList(List list, int n) {
        this.kind = 2;
        this.data = list;
        this.size = n;
    }
}
