/*
 * Reads one Lottie shape from JSON, also accepting it wrapped in a one-element array. It collects
 * the closed flag, the vertices and the in and out tangents, each point scaled. It builds one
 * cubic segment per pair of neighbouring vertices, with control points made by adding each tangent
 * offset to its vertex. A closed shape gets an extra segment from the last vertex back to the
 * first.
 */
package shapes;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.model.CubicCurveData;
import java.io.IOException;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;

/**
 * Create a ShapeData from path data including "c", "v", "i", and "o".
 */
public final class ShapeDataParser implements ValueParser {
  /**
   * The parser holds no per-call state, so one shared instance serves every parse.
   */
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  /**
   * The order of these names fixes the selectName indices: 0 closed, 1 vertices, 2 in tangents, 3
   * out tangents.
   */
  public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

  @Override public final Object parse(JsonReader reader, float scale) throws IOException {
    // Sometimes shape data is returned as an array of one object.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
    }

    reader.beginObject();

    boolean closed = false;
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = PointListParser.parse(reader, scale);
          break;
        case 2:
          inTangents = PointListParser.parse(reader, scale);
          break;
        case 3:
          outTangents = PointListParser.parse(reader, scale);
          break;
        default:
          // Unknown keys are skipped along with their values, so extra fields don't break parsing.
          reader.skipName();
          reader.skipValue();
      }
    }

    reader.endObject();

    // Closes the array that may wrap the object.
    if (reader.peek() == JsonReader.Token.END_ARRAY) {
      reader.endArray();
    }

    // All three lists are required, and the reader has already been advanced past the object when
    // this throws.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // An empty vertex list gives an open shape starting at the origin with no segments, even when
    // the JSON marks it closed.
    if (pointsArray.isEmpty()) {
      return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }

    int length = pointsArray.size();
    PointF vertex = pointsArray.get(0);
    List<CubicCurveData> points = new ArrayList<>(length);
    // Vertex (0,0) with out tangent (1,0) followed by vertex (10,0) with in tangent (-1,0) gives
    // controls (1,0) and (9,0) ending at (10,0); tangent lists shorter than the vertex list throw
    // IndexOutOfBoundsException.
    for (int i = 1; i < length; i++) {
      PointF vertex2 = pointsArray.get(i);

      PointF previousVertex = pointsArray.get(i - 1);
      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);

      PointF shapeCp1 = MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MiscUtils.addPoints(vertex2, cp2);

      points.add(new CubicCurveData(shapeCp1, shapeCp2, vertex2));
    }

    // With n vertices a closed shape ends with n segments and an open one with n - 1.
    if (closed) {
      PointF vertex2 = pointsArray.get(0);

      PointF previousVertex = pointsArray.get(length - 1);
      PointF cp1 = outTangents.get(length - 1);
      PointF cp2 = inTangents.get(0);

      PointF shapeCp1 = MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = MiscUtils.addPoints(vertex2, cp2);

      points.add(new CubicCurveData(shapeCp1, shapeCp2, vertex2));
    }

    // The first vertex is the start point; every segment stores only its end point and its two
    // control points.
    return new ShapeData(vertex, closed, points);
  }
}
