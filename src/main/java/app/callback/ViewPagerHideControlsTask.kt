/*
 * A no-argument task that hides the pager screen's controls, for code that takes () -> Unit.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

class ViewPagerHideControlsTask( private val activity: ViewPagerActivity) : () -> Unit {

    override fun invoke() {
        // Only hides the controls; nothing here shows them again.
        activity.setControlsVisible(false)
    }
}
