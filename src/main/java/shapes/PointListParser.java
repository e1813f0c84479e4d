/*
 * Reads an outer JSON array whose elements are coordinate arrays. Each element becomes a PointF
 * with both values multiplied by scale, so a scale of 2 turns [3, 4] into (6, 8).
 */
package shapes;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of [x, y] points, each scaled, as ShapeDataParser needs them: Lottie's own reader
 * for this (JsonUtils.jsonToPoints) is package-private, so the copy has this one.
 */
public final class PointListParser {
    private PointListParser() {
    }

    public static List<PointF> parse(JsonReader reader, float scale) throws IOException {
        List<PointF> points = new ArrayList<>();
        reader.beginArray();
        // The loop stops at the first element that is not an array. The endArray after the loop
        // then expects the outer array to close there.
        while (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            // Values after x and y are skipped, so [1, 2, 0] still yields one point.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            points.add(new PointF(x * scale, y * scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }
}
