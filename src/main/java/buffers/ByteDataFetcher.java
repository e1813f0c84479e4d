/*
 * Wraps either a byte array (type 0) or a File (type 1) as a Glide Resource. The type is fixed by
 * the constructor used, and each accessor branches on it.
 */
package buffers;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.util.Preconditions;

public final class ByteDataFetcher implements Resource {
    public final int type;
    public final Object data;

    public ByteDataFetcher(byte[] bytes) {
        this.type = 0;
        // A null argument makes Preconditions.checkNotNull throw, so data is never null once
        // construction succeeds.
        Preconditions.checkNotNull(bytes);
        this.data = bytes;
    }

    public ByteDataFetcher(File file) {
        this.type = 1;
        Preconditions.checkNotNull(file);
        this.data = file;
    }

    @Override
    public final int getSize() {
        switch (this.type) {
            case 0:
                return ((byte[]) this.data).length;
            default:
                // A file reports size 1 whatever its length on disk.
                return 1;
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.type) {
            case 0:
                return byte[].class;
            default:
                // For files this is the runtime class of the stored object.
                return this.data.getClass();
        }
    }

    @Override
    public final Object get() {
        Object obj = this.data;
        switch (this.type) {
            case 0:
                return (byte[]) obj;
            default:
                return obj;
        }
    }

    @Override
    public final void recycle() {
    }
}
