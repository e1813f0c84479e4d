package app.crypto.stream;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An encrypting output stream that adds a GCM tag to the last bit of the cipher text.
 */
public final class EncryptingOutputStream extends OutputStream {

    /** Buffer where encrypted data is written to before being passed to the next output stream. */
    public final byte[] outputBuffer;

    /**
     * Buffer that receives the GCM tag when the stream is closed; it is written after the
     * cipher text.
     */
    public final byte[] pendingBuffer;

    /** The output stream to filter data through */
    public final OutputStream out;

    public final NativeGCMCipher cipher;

    /** Max number of bytes per chunk to write */
    public final int chunkSize;

    public boolean closed = false;

    /**
     * Creates a new {@link EncryptingOutputStream}.
     *
     * @param byteArrayOutputStream
     *          output stream to filter data through
     * @param cipher
     *          cipher used to encrypt all the data
     * @param tagSize
     *          number of bytes to use as the GCM tag
     */
    public EncryptingOutputStream(
            final ExactByteArrayOutputStream byteArrayOutputStream,
            final NativeGCMCipher cipher,
            int tagSize) {
        super();
        this.out = byteArrayOutputStream;
        this.cipher = cipher;
        pendingBuffer = new byte[tagSize];
        // Output room is 256 bytes plus cipher.g(), while chunkSize is always 256. If g() returned
        // 16, outputBuffer would be 272 bytes and chunks would still be 256.
        int offsetAndTagSize = cipher.getCipherBlockSize();
        outputBuffer = new byte[256 + offsetAndTagSize];
        chunkSize = outputBuffer.length - offsetAndTagSize;
    }

    /**
     * closed is set before the tag step, so a second close writes no second tag. The tag goes
     * after all cipher text, cipher.c() runs even if that step throws, and out is closed on every
     * call.
     */
    @Override
    public void close() throws IOException {
        OutputStream out = this.out;
        try {
            byte[] pendingBuffer = this.pendingBuffer;
            NativeGCMCipher cipher = this.cipher;
            if (!closed) {
                closed = true;
                try {
                    cipher.encryptFinal(pendingBuffer, pendingBuffer.length);
                    out.write(pendingBuffer);
                } finally {
                    cipher.destroy();
                }
            }
        } finally {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    /**
     * Input is cut into chunkSize pieces plus a remainder, e.g. count 600 gives two 256-byte
     * chunks and one of 88. Each piece's output is written to out before outputBuffer is reused.
     * Only the end index is checked.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        int bufferLength = buffer.length;
        int end = offset + count;
        if (bufferLength < end) {
            throw new ArrayIndexOutOfBoundsException(end);
        }
        int chunkSize = this.chunkSize;
        int chunks = count / chunkSize;
        int remaining = count % chunkSize;
        for (int i = 0; i < chunks; i++) {
            int encrypted = cipher.update(buffer, offset, this.chunkSize, outputBuffer, 0);
            out.write(outputBuffer, 0, encrypted);
            offset += chunkSize;
        }

        if (remaining > 0) {
            int encryptedLength = cipher.update(buffer, offset, remaining, outputBuffer, 0);
            out.write(outputBuffer, 0, encryptedLength);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Allocates a one-byte array per call, and each byte becomes its own remainder chunk.
        write(new byte[] {(byte) oneByte}, 0, 1);
    }
}
