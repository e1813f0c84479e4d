/*
 * Decrypts GCM cipher text as it is read. Bytes come through a TailBufferInputStream that holds
 * back the last hashSize bytes, and each bulk read is decrypted in place with the cipher's update.
 * When the tail stream reports end of data, the held-back bytes go to decryptFinal as the tag.
 * finishDecryption does this once, on end of data or on close, and then destroys the cipher.
 * Single-byte read, mark and reset throw.
 */
package app.crypto.stream;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An decrypting input stream that expects the last bit of the cipher text to be a GCM tag.
 */
public final class DecryptingInputStream extends InputStream {

    // Used in skip() as a buffer to read data into and discard. Only allocated when needed
    public byte[] skipBuffer;
    public final NativeGCMCipher cipher;
    public final TailBufferInputStream tailStream;
    /**
     * Makes finishDecryption run once, so reaching end of data and then calling close does not
     * verify or destroy twice.
     */
    public boolean finished = false;

    public DecryptingInputStream(ByteArrayInputStream in, NativeGCMCipher cipher, int hashSize) {
        this.tailStream = new TailBufferInputStream(in, hashSize);
        this.cipher = cipher;
    }

    public void finishDecryption() throws IOException {
        NativeGCMCipher cipher = this.cipher;
        if (!finished) {
            finished = true;
            try {
                TailBufferInputStream tailStream = this.tailStream;
                // With hashSize 16 but only 10 input bytes, bufferedLength is 10, so the tag check
                // is refused.
                if (tailStream.bufferedLength != tailStream.tailSize) {
                    throw new IOException("Not enough tail data");
                }
                cipher.decryptFinal(tailStream.tailBuffer, tailStream.tailBuffer.length);
            } finally {
                // Sits in a finally so the native cipher is freed even when the length check or
                // the tag check throws.
                cipher.destroy();
            }
        }
    }

    @Override
    public int available() throws IOException {
        return tailStream.available();
    }

    @Override
    public void close() throws IOException {
        try {
            finishDecryption();
        } finally {
            tailStream.close();
        }
    }

    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int bufferLength = buffer.length;
        int endIndex = offset + length;
        if (bufferLength < endIndex) {
            throw new ArrayIndexOutOfBoundsException(endIndex);
        }
        int lengthRead = tailStream.read(buffer, offset, length);
        // The tag is checked at end of data, so a tag failure is thrown from this read before the
        // caller ever sees -1.
        if (lengthRead == -1) {
            finishDecryption();
            return -1;
        }
        return cipher.update(buffer, offset, lengthRead, buffer, offset);
    }

    @Override
    public synchronized void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
     public long skip(long byteCount) throws IOException {
        if (skipBuffer == null) {
            skipBuffer = new byte[256];
        }
        long skipped = 0;
        while (byteCount > 0) {
            // Skipped bytes still go through read and so through the cipher, at most 256 at a
            // time: a byteCount of 600 is handled as 256, 256 and 88.
            int skip = (int) Math.min(byteCount, skipBuffer.length);
            int read = read(skipBuffer, 0, skip);
            if (read < 0) {
                break;
            }
            skipped += read;
            byteCount -= read;
        }
        // Returns -1 rather than 0 when nothing was skipped, including for a byteCount of 0.
        return (skipped == 0) ? -1 : skipped;
    }

}
