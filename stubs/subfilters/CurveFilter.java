package subfilters;

import geometry.CurvePoint;

/**
 * Stand-in for the photo-filter library's tone-curve step (library not served): the rgb curve maps
 * all three channels, then the red, green and blue curves their own; a null curve leaves its
 * channels alone. Between points the curve is a straight line.
 */
public class CurveFilter extends PixelFilter {
    private final int[] rgb;
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    public CurveFilter(CurvePoint[] rgbKnots, CurvePoint[] redKnots, CurvePoint[] greenKnots, CurvePoint[] blueKnots) {
        rgb = table(rgbKnots);
        red = table(redKnots);
        green = table(greenKnots);
        blue = table(blueKnots);
    }

    private static int[] table(CurvePoint[] knots) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = v;
        }
        if (knots == null || knots.length == 0) {
            return t;
        }
        for (int v = 0; v < 256; v++) {
            CurvePoint lo = knots[0];
            CurvePoint hi = knots[knots.length - 1];
            for (int i = 0; i < knots.length - 1; i++) {
                if (v >= knots[i].x && v <= knots[i + 1].x) {
                    lo = knots[i];
                    hi = knots[i + 1];
                    break;
                }
            }
            // Straight-line interpolation here; the library fits a smooth Bezier spline through
            // the knots instead, so curves come out differently.
            float y = hi.x == lo.x ? lo.y : lo.y + (hi.y - lo.y) * (v - lo.x) / (hi.x - lo.x);
            t[v] = clamp(y);
        }
        return t;
    }

    @Override
    protected int apply(int c, int x, int y, int w, int h) {
        int r = red[rgb[(c >> 16) & 255]];
        int g = green[rgb[(c >> 8) & 255]];
        int b = blue[rgb[c & 255]];
        return (c & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
