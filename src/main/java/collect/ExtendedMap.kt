package collect

/**
 * A read-only map that also holds an extra payload.
 */
public interface ExtendedMap<K, V> : Map<K, V> {

    /**
     * The extra payload that the map holds.
     */
    public fun getPayload(): Any?

}
