/*
 * Finds the transcoder that turns a resource of one class into a requested output class, searching
 * the registered entries in list order. getTranscoder returns the first match or throws, while
 * getTranscodeClasses collects every distinct output class that fits the request. Both skip the
 * search when the data class already fits the requested class, and both lock on the registry
 * instance.
 */
package app.transcode;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;

public final class TranscoderRegistry {

  /**
   * List order sets match priority: when two entries fit, the one added earlier wins.
   */
  public final ArrayList<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();


  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      Class<Z> dataClass, Class<R> transcodedClass) {
    // No conversion needed when the data already is of the requested type.
    if (transcodedClass.isAssignableFrom(dataClass)) {
      @SuppressWarnings("unchecked")
      ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) UnitTranscoder.get();
      return result;
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      // An entry fits when it accepts a supertype of the data class and produces a subtype of the
      // requested class; an entry from Object to byte[], for example, also serves a request from
      // String to byte[].
      if (entry.dataClass.isAssignableFrom(dataClass)
          && transcodedClass.isAssignableFrom(entry.transcodedClass)) {
        @SuppressWarnings("unchecked")
        ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) entry.transcoder;
        return result;
      }
    }

    // Reached only when no entry fits the request.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + dataClass + " to " + transcodedClass);
  }


  @SuppressWarnings("unchecked")
  public synchronized <R> ArrayList<Class<R>> getTranscodeClasses(
      Class<?> dataClass, Class<R> transcodedClass) {
    ArrayList<Class<R>> transcodedClasses = new ArrayList<Class<R>>();

    if (transcodedClass.isAssignableFrom(dataClass)) {
      transcodedClasses.add(transcodedClass);
      return transcodedClasses;
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.dataClass.isAssignableFrom(dataClass)
          && transcodedClass.isAssignableFrom(entry.transcodedClass)
          && !transcodedClasses.contains(entry.transcodedClass)) {
        transcodedClasses.add((Class<R>) entry.transcodedClass);
      }
    }

    // Unlike getTranscoder, this never throws: with no fitting entry it returns an empty list.
    return transcodedClasses;
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> dataClass;
    public final Class<R> transcodedClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public TranscoderEntry(
        Class<Z> dataClass,
        Class<R> transcodedClass,
        ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.transcodedClass = transcodedClass;
      this.transcoder = transcoder;
    }
  }
}
