package registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;

/**
 * Contains an ordered list of {@link ResourceEncoder}.
 */
public final class EncoderRegistry {
  /**
   * List order is match priority. An earlier entry for a broad type hides later, more specific
   * entries for its subclasses.
   */
  public final ArrayList<EncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Returns the first {@link ResourceEncoder} whose data class is assignable from the given data
   * class or {@code null} if no matching encoder is found.
   *
   * @param dataClass The class of the resource.
   * @param <Z> The type of the resource that will be encoded.
   */
  @SuppressWarnings("unchecked")
  public final synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> dataClass) {
    int size = encoders.size();
    for (int i = 0; i < size; i++) {
      EncoderEntry<?> entry = encoders.get(i);
      // An entry registered for a superclass matches data of any subclass.
      if (entry.dataClass.isAssignableFrom(dataClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    return null;
  }

  public static final class EncoderEntry<Z> {
    public final Class<Z> dataClass;
    public final ResourceEncoder<Z> encoder;

    public EncoderEntry(
        Class<Z> dataClass,
        ResourceEncoder<Z> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

  }
}
