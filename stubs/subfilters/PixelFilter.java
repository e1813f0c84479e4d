package subfilters;

import android.graphics.Bitmap;

/**
 * Part of the stand-in for the photo-filter library (library not served): a sub-filter that maps
 * each ARGB pixel on its own, through {@link #apply(int, int, int, int, int)}.
 */
public abstract class PixelFilter implements SubFilter {
    protected abstract int apply(int argb, int x, int y, int width, int height);

    @Override
    public Bitmap process(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                pixels[i] = apply(pixels[i], x, y, w, h);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }

    static int argb(int a, float r, float g, float b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
