package subfilters;

/** Stand-in for the photo-filter library's contrast step (library not served): scales each channel's distance from mid-grey. */
public class ContrastFilter extends PixelFilter {
    private final float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected int apply(int c, int x, int y, int w, int h) {
        return argb(c >>> 24, (((c >> 16) & 255) - 128) * contrast + 128,
                (((c >> 8) & 255) - 128) * contrast + 128, ((c & 255) - 128) * contrast + 128);
    }
}
