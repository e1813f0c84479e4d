/*
 * Contract through which a protection tab reports a confirmed hash, and whether input is under
 * way.
 */
package listeners

/**
 * Hears the outcome of a protection tab: [onHashMatched] gets the protection type (0 pattern,
 * 1 PIN, 2 fingerprint) and the hash entered twice or matching the required one; [onHashChanged]
 * hears whether a hash is being entered.
 */
interface HashListener {
    fun onHashMatched(hashId: Int, hash: String)

    fun onHashChanged(hash: Boolean)
}
