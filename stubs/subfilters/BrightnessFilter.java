package subfilters;

/** Stand-in for the photo-filter library's brightness step (library not served): adds {@code brightness} to each colour channel. */
public class BrightnessFilter extends PixelFilter {
    private final int brightness;

    public BrightnessFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    protected int apply(int c, int x, int y, int w, int h) {
        return argb(c >>> 24, ((c >> 16) & 255) + brightness, ((c >> 8) & 255) + brightness, (c & 255) + brightness);
    }
}
