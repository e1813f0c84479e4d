package subfilters;

/** Stand-in for the photo-filter library's greyscale step (library not served): each pixel becomes its luminance. */
public class GrayscaleFilter extends PixelFilter {
    @Override
    protected int apply(int c, int x, int y, int w, int h) {
        float l = 0.299f * ((c >> 16) & 255) + 0.587f * ((c >> 8) & 255) + 0.114f * (c & 255);
        return argb(c >>> 24, l, l, l);
    }
}
