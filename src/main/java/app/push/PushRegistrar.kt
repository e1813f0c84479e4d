/*
 * Suspending contract for push registration, returning a possibly null id together with a
 * OneSignal subscription status.
 */
package app.push

import com.onesignal.user.internal.subscriptions.SubscriptionStatus

interface PushRegistrar {

    suspend fun registerForPush(): RegistrationResult

    class RegistrationResult(
        val id: String?,
        val status: SubscriptionStatus
    )
}
