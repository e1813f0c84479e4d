/*
 * Keeps pairs of a data class and its Glide Encoder in an ArrayList, in insertion order and with
 * duplicates allowed.
 */
package registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class ComponentList {
  public final ArrayList<DataEntry<?>> entries = new ArrayList<>();


  public static final class DataEntry<U> {
    public final Class<U> dataClass;
    public final Encoder<U> encoder;

    public DataEntry(Class<U> dataClass, Encoder<U> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }
  }
}
