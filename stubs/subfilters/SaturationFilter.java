package subfilters;

/**
 * Stand-in for the photo-filter library's saturation step (library not served): a level of 0 or
 * more scales the colourfulness (1 keeps it); a negative level lowers it by that many percent
 * (-100 gives grey).
 */
public class SaturationFilter extends PixelFilter {
    private final float factor;

    public SaturationFilter(float level) {
        this.factor = level >= 0 ? level : Math.max(0f, 1f + level / 100f);
    }

    @Override
    protected int apply(int c, int x, int y, int w, int h) {
        int r = (c >> 16) & 255;
        int g = (c >> 8) & 255;
        int b = c & 255;
        float l = 0.299f * r + 0.587f * g + 0.114f * b;
        return argb(c >>> 24, l + (r - l) * factor, l + (g - l) * factor, l + (b - l) * factor);
    }
}
