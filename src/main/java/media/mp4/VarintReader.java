/*
 * Reads variable-length integers whose first byte marks the total length by its highest set bit. A
 * state field lets a read resume the remaining bytes after the first byte was already taken.
 */
package media.mp4;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.EOFException;
import java.io.IOException;

public final class VarintReader {
    /**
     * Index i holds the marker bit for a varint of i + 1 bytes, from 0x80 for one byte to 0x01 for
     * eight.
     */
    public static final long[] lengthMasks = {128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};
    public final byte[] buffer = new byte[8];
    public int length;
    /**
     * 0 means the next call reads a new first byte; 1 means the length is known and only the
     * remaining bytes are still to be read.
     */
    public int state;

    public static long decodeValue(byte[] varintBytes, int varintLength, boolean removeLengthMask) {
        long varint = varintBytes[0] & 255;
        if (removeLengthMask) {
            // Bytes 0x40 0x01 with varintLength 2 and the mask removed decode to 1.
            varint &= ~lengthMasks[varintLength - 1];
        }
        for (int i = 1; i < varintLength; ++i) {
            varint = varint << 8 | (long)(varintBytes[i] & 255);
        }
        return varint;
    }

    /**
     * Returns -1 at end of input and -2 if the varint is longer than maxLength.
     */
    public final long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) throws ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, EOFException, InterruptedException, IOException {
        int currentState = this.state;
        byte[] scratch = this.buffer;
        // If reading the remaining bytes throws, state stays 1 and the next call goes straight to
        // them.
        if (currentState == 0) {
            if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
                return -1L;
            }
            int first = scratch[0] & 255;
            int i = 0;
            int varintLength;
            while (true) {
                if (i >= 8) {
                    varintLength = -1;
                    break;
                }
                // A first byte 0x21 first matches 0x20 at i = 2, giving a length of 3.
                if ((lengthMasks[i] & first) != 0L) {
                    varintLength = i + 1;
                    break;
                }
                ++i;
            }
            this.length = varintLength;
            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        int length = this.length;
        // Only the first byte has been consumed at this point, and the reset state makes the next
        // call start with a new first byte.
        if (length > maxLength) {
            this.state = 0;
            return -2L;
        }
        if (length != 1) {
            input.readFully(scratch, 1, length - 1, false);
        }
        this.state = 0;
        return VarintReader.decodeValue(scratch, this.length, removeLengthMask);
    }
}
