/*
 * Callback that receives each new location fix from the tracker.
 */
package location

import android.location.Location

/**
 * What LocationTracker notifies: OneSignal's own handler interface for this is internal to its
 * module, so the copy has this one.
 */
internal interface ILocationListener {
    fun onLocationChanged(location: Location)
}
