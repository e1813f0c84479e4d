package subfilters;

import android.content.Context;

/** Stand-in for the photo-filter library's vignette step (library not served): darkens towards the corners, up to {@code alpha}/255. */
public class VignetteFilter extends PixelFilter {
    private final float strength;

    /**
     * The context goes unused here; the library loads its vignette image with it.
     */
    public VignetteFilter(Context context, int alpha) {
        this.strength = Math.max(0, Math.min(255, alpha)) / 255f;
    }

    @Override
    protected int apply(int c, int x, int y, int w, int h) {
        float dx = (x - (w - 1) / 2f) / (w / 2f);
        float dy = (y - (h - 1) / 2f) / (h / 2f);
        float d = Math.min(1f, (dx * dx + dy * dy) / 2f);
        float keep = 1f - strength * d;
        return argb(c >>> 24, ((c >> 16) & 255) * keep, ((c >> 8) & 255) * keep, (c & 255) * keep);
    }
}
