/*
 * An event notifier that can tell whether a permission may be requested, and suspends while
 * prompting for it.
 */
package subscription

import com.onesignal.common.events.IEventNotifier

internal interface PermissionSubscription : IEventNotifier<Any> {
    val canRequestPermission: Boolean
    override val hasSubscribers: Boolean
    suspend fun prompt(fallbackToSettings: Boolean): Boolean
    override fun subscribe(handler: Any)
    override fun unsubscribe(handler: Any)
}
