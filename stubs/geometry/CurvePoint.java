package geometry;

/** Stand-in for the photo-filter library's curve point (library not served): one point of a tone curve, 0-255 on both axes. */
public class CurvePoint {
    public final float x;
    public final float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
