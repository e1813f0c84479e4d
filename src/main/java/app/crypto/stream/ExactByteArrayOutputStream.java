package app.crypto.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Subclass of ByteArrayOutputStream that allows access to the internal buffer.
 * The buffer is returned only if it is the exact size of the number of bytes written, otherwise an
 * exception will be thrown.
 */
public final class ExactByteArrayOutputStream extends ByteArrayOutputStream {

    public ExactByteArrayOutputStream(int size) {
        super(size);
    }

    /**
     * Returns the backing array itself, not a copy. Works only when buf.length equals count, e.g.
     * size 100 with exactly 100 bytes written.
     */
    public byte[] getExactBuffer() throws IOException {
        byte[] buffer = buf;
        if (buffer.length != count) {
            throw new IOException("Size supplied is too small");
        }
        return buffer;
    }
}
