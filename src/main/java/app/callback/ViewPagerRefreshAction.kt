/*
 * Zero-argument action that asks the pager activity to refresh its pager.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import kotlin.jvm.internal.Lambda

class ViewPagerRefreshAction(
    private val activity: ViewPagerActivity
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        activity.refreshPager()
    }
}
