package app.notifications

/**
 * Interface for notification-capacity management.
 */
interface NotificationLimiter {

    /**
     * Clears the oldest notifications when the count exceeds [limit].
     */
    suspend fun clearOldestOverLimit(limit: Int)

    object NotificationLimits {
        // One shared read-only value of 49; it has no setter.
        val maxNumberOfNotifications: Int = 49
    }
}
