/*
 * Builds the viewer's adapter through SettingsProvider.createAdapter and assigns it to the
 * activity, replacing any earlier one.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

internal class ViewPagerLoadAdapterTask(private val activity: ViewPagerActivity) : () -> Unit {

    override fun invoke() {
        activity.adapter = SettingsProvider.createAdapter(activity)
    }
}
