package app.crypto.stream;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * An input stream that keeps back a tail of the data as indicated by tailSize. A typical use case
 * would probably be to check the last section of the stream, as indicated by tailSize, as a hash.
 * The tail content is never handed out by read. After the wrapped stream has ended there should
 * only be tail data in the tail buffer.
 */
public final class TailBufferInputStream extends FilterInputStream {

    public boolean endOfStream;
    final public byte[] tailBuffer;
    /**
     * Count of valid bytes at the front of tailBuffer, oldest first, at most tailSize.
     */
    public int bufferedLength;
    public final int tailSize;

    public TailBufferInputStream(ByteArrayInputStream in, int tailSize) {
        super(in);
        tailBuffer = new byte[tailSize];
        this.tailSize = tailSize;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    // Moves the last bytes of the read data into the tail buffer and returns how many bytes
    // are left for the caller.
    public int refillTail(int lengthRead, byte[] buffer, int bufferedTail, int offset) {
        byte[] tailBuffer = this.tailBuffer;
        int tailSize = this.tailSize;
        // Fills free tail space from the end of the data just read, placing those bytes before the
        // newly buffered ones so stream order holds. E.g. tailSize 16, bufferedTail 10, lengthRead
        // 100: the last 6 data bytes move into the tail, bufferedLength becomes 16 and 94 is
        // returned. With lengthRead 4, all 4 move and 0 is returned.
        int freeTailSpace = tailSize - bufferedTail;
        int lengthToCopy = Math.min(freeTailSpace, lengthRead);
        int copyOffset = offset + Math.max(0, lengthRead - freeTailSpace);
        if (lengthToCopy > 0) {
            if (bufferedTail > 0) {
                System.arraycopy(tailBuffer, 0, tailBuffer, lengthToCopy, bufferedTail);
            }
            System.arraycopy(buffer, copyOffset, tailBuffer, 0, lengthToCopy);
        }
        bufferedLength = bufferedTail + lengthToCopy;
        return copyOffset - offset;
    }

    @Override
    public int read() throws IOException {
        int lengthRead;
        byte[] readByte = new byte[1];
        // Retries on 0, which the array read gives only when every byte read went into the tail.
        do {
            lengthRead = read(readByte, 0, 1);
        } while (lengthRead == 0);

        // The mask keeps bytes 0x80 to 0xFF as 128 to 255, so -1 means only end of stream.
        return (lengthRead == -1) ? -1 : (readByte[0] & 0xFF);
    }

    @Override
    public int read(byte[] buffer,final int offset,final int length) throws IOException {
        if (endOfStream) {
            // underlying stream has ended. No more tail data
            return -1;
        }
        if (length == 0) {
            return 0;
        }
        int lengthRead;
        // Repeats until some bytes are left for the caller or the stream ends, so a non-zero
        // length never returns 0.
        do {
            // Buffered tail bytes come before any unread data, so they are copied to the front of
            // buffer and fresh data is read in behind them. A new tail is then read and topped up
            // from the end of buffer.
            if (length >= bufferedLength) {
                lengthRead = in.read(buffer, offset + bufferedLength, length - bufferedLength);
                if (lengthRead == -1) {
                    endOfStream = true;
                    lengthRead = -1;
                    break;
                }
                lengthRead += bufferedLength;
                if (bufferedLength > 0) {
                    System.arraycopy(tailBuffer, 0, buffer, offset, bufferedLength);
                }
                int newBufferedTail = in.read(tailBuffer, 0, tailSize);
                if (newBufferedTail == -1) {
                    endOfStream = true;
                    // We still want to process the bytes read, so just treat as 0
                    newBufferedTail = 0;
                }
                lengthRead = refillTail(lengthRead, buffer, newBufferedTail, offset);
            } else {
                // The request fits inside the tail. Its oldest length bytes are handed out, the
                // rest are shifted down, and the tail is refilled from in.
                int freeUnbufferedSpace = bufferedLength - length;
                System.arraycopy(tailBuffer, 0, buffer, offset, length);
                System.arraycopy(tailBuffer, length, tailBuffer, 0, freeUnbufferedSpace);
                int extraBytesRead = in.read(tailBuffer, freeUnbufferedSpace, tailSize - freeUnbufferedSpace);
                // If in has ended, the handed-out bytes go back so the tail is as it was, and -1
                // is returned.
                if (extraBytesRead == -1) {
                    endOfStream = true;
                    // Restore the tail to its state before this read
                    byte[] tailBuffer = this.tailBuffer;
                    System.arraycopy(tailBuffer, 0, tailBuffer, length, freeUnbufferedSpace);
                    System.arraycopy(buffer, offset, this.tailBuffer, 0, length);
                    lengthRead = -1;
                } else {
                    lengthRead = refillTail(length, buffer, freeUnbufferedSpace + extraBytesRead, offset);
                }
            }
        } while (lengthRead == 0);
        return lengthRead;
    }
}
