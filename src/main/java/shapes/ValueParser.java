/*
 * Contract for reading one value from a Lottie JSON reader, with lengths multiplied by scale.
 */
package shapes;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * What ShapeDataParser implements: Lottie's own ValueParser is package-private, so the copy has
 * this one.
 */
public interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
