/*
 * Caches Glide LoadPaths keyed by the triple of data, resource and transcode class. A null path is
 * stored as the shared EMPTY_RESULT, so every stored value is non-null and a stored "no path" can
 * be told apart from a key that is absent. Writes lock the map itself.
 */
package registry;

import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadPathCache {
  /**
   * Used as a placeholder for cases in which there is no registered path.
   */
  public static final LoadPath<?, ?, ?> EMPTY_RESULT =
      new LoadPath<>(Object.class, Object.class, Object.class,
          Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
              Collections.emptyList(), new UnitTranscoder(), null)), null);
  /**
   * ArrayMap is not thread-safe, so access goes through synchronized blocks on this map.
   */
  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

  public final void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
      LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      // A fresh key is built for each put; a put with an equal class triple replaces the earlier
      // path.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_RESULT : path);
    }
  }
}
