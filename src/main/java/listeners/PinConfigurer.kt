/*
 * Contract for a protection tab that receives the hash it must check against, the listener it
 * reports to and its scroll container.
 */
package listeners

import com.torsalor.gallery.hdgallery.otherdata.views.MyScrollView

/** A protection tab set up with the hash it must match (empty to set a new one) and its listener. */
interface PinConfigurer {
    fun configure(requiredHash: String, listener: HashListener, scrollView: MyScrollView)
}
