package registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contains an ordered list of {@link ModelLoaderFactory} split into buckets. Allows subclasses
 * of the models and data classes to be handled by {@link ModelLoaderFactory} for parent classes.
 */
public final class ModelRegistry {
  public final ArrayList<String> bucketNames = new ArrayList<>();
  public final HashMap<String, List<ModelEntry<?, ?>>> entriesByBucket = new HashMap<>();

  /**
   * The first request for a name records the bucket and creates its list. Bucket order is the
   * order of first request. The returned list is live storage, so adding to it changes the
   * registry.
   */
  public final synchronized List<ModelEntry<?, ?>> getEntries(String bucketName) {
    if (!bucketNames.contains(bucketName)) {
      bucketNames.add(bucketName);
    }

    List<ModelEntry<?, ?>> entries = entriesByBucket.get(bucketName);

    if (entries == null) {
      entries = new ArrayList<>();
      entriesByBucket.put(bucketName, entries);
    }
    return entries;
  }

  /**
   * Returns the data classes, across all buckets and without duplicates, of the entries whose
   * model class accepts the given model class and whose data class is assignable to the given
   * data class.
   */
  @SuppressWarnings("rawtypes")
  public final synchronized ArrayList<Class<?>> getDataClasses(Class<?> modelClass, Class<?> dataClass) {
    ArrayList<Class<?>> result = new ArrayList<>();
    // Results follow bucket order, then entry order within a bucket. The two checks point opposite
    // ways. The entry's model class must be a supertype of the given model class, while its data
    // class must be a subtype of the given data class.
    for (String bucket : bucketNames) {
      List<ModelEntry<?, ?>> entries = entriesByBucket.get(bucket);
      if (entries == null) {
        continue;
      }
      for (ModelEntry<?, ?> entry : entries) {
        if (entry.modelClass.isAssignableFrom(modelClass) && dataClass.isAssignableFrom(entry.dataClass)
            && !result.contains(entry.dataClass)) {
          result.add(entry.dataClass);
        }
      }
    }
    return result;
  }

  public static final class ModelEntry<Model, Data> {
    public final Class<Model> modelClass;
    public final Class<Data> dataClass;
    public final ResourceDecoder<Model, Data> factory;

    public ModelEntry(
        Class<Model> modelClass,
        Class<Data> dataClass,
        ResourceDecoder<Model, Data> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }
  }
}
