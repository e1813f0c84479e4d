package subfilters;

import android.graphics.Bitmap;

/** Stand-in for the photo-filter library's sub-filter type (library not served): one step of a filter. */
public interface SubFilter {
    /** Changes the pixels of a mutable bitmap and returns it. */
    Bitmap process(Bitmap bitmap);
}
