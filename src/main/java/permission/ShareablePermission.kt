/*
 * Pairs a mutable isShared flag with a suspending permission request that yields a Boolean.
 */
package permission

internal interface ShareablePermission {
    var isShared: Boolean

    suspend fun requestPermission(): Boolean
}
