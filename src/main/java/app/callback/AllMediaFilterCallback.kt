/*
 * Turns any filter choice into a full reset of the all-media screen; the filter value is not read
 * here.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.AllMediaActivity

/** The filter dialog's answer on the all-media screen: the grid is read again under the new filter. */
class AllMediaFilterCallback(private val activity: AllMediaActivity) : (Int) -> Unit {
    override fun invoke(filter: Int) {
        AllMediaResetAction(activity).invoke()
    }
}
