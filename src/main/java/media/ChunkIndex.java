/*
 * Holds per-sample tables for one track, aligned by index, and finds the first flagged sample at
 * or after a given time.
 */
package media;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.extractor.mp4.Track;

public final class ChunkIndex {
    public final Track format;
    public final long[] sampleOffsets;
    public final int[] sampleSizes;
    public final int sampleCount;
    public final long[] timestamps;
    public final int[] flags;
    public final long durationUs;
    public final int trackLength;

    public ChunkIndex(Track chunkFormat, long[] sampleOffsets, int[] sampleSizes, int sampleCount, long[] timestamps, int[] flags, long durationUs) {
        // All three tables must match timestamps in length, or checkArgument throws. sampleCount
        // is stored without being checked against them.
        Assertions.checkArgument(sampleSizes.length == timestamps.length);
        Assertions.checkArgument(sampleOffsets.length == timestamps.length);
        Assertions.checkArgument(flags.length == timestamps.length);
        this.format = chunkFormat;
        this.sampleOffsets = sampleOffsets;
        this.sampleSizes = sampleSizes;
        this.sampleCount = sampleCount;
        this.timestamps = timestamps;
        this.flags = flags;
        this.durationUs = durationUs;
        this.trackLength = sampleOffsets.length;
        // The last entry's flags gain bit 536870912, and an empty table is left alone. The
        // caller's flags array is changed in place.
        if (flags.length > 0) {
            int lastIndex = flags.length - 1;
            flags[lastIndex] = flags[lastIndex] | 536870912;
        }
    }

    public final int findKeyframeIndex(long timeUs) {
        long[] timestamps = this.timestamps;
        // The search starts at the ceiling index of timeUs and walks forward to an entry with bit
        // 1 set. Example: timestamps 0, 1000, 2000, 3000 with bit 1 only at 0 and 3000. With
        // timeUs 1500 it starts at index 2 and returns 3. With 3500 it starts past the end and
        // returns -1.
        for (int index = Util.binarySearchCeil(timestamps, timeUs, true, false); index < timestamps.length; index++) {
            if ((this.flags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }
}
