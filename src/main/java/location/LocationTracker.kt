/*
 * Location source that notifies ILocationListener subscribers, keeps the last known Location, and
 * starts or stops through suspend calls.
 */
package location

import android.location.Location
import com.onesignal.common.events.IEventNotifier

internal interface LocationTracker : IEventNotifier<ILocationListener> {
    val lastLocation: Location?

    suspend fun start(): Boolean

    suspend fun stop()
}
