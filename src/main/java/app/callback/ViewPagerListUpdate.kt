/*
 * Marks the current path removed, then posts a copy of mediaItems without any removed path to the
 * UI thread through ViewPagerMediaTask. medium is ignored, and any item that isn't a DataModel
 * throws on the cast.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import models.DataModel

class ViewPagerListUpdate:(Any?) -> Unit
{
    private val activity: ViewPagerActivity
    constructor(activity:ViewPagerActivity)
    {
        this.activity = activity;
    }

    override fun invoke(medium: Any?) {
        activity.removedPaths.add(activity.getCurrentPath())
        activity.mediaItems.filter { !activity.removedPaths.contains((it as DataModel).path) }
            .run {
                activity.runOnUiThread(ViewPagerMediaTask(activity, ArrayList(this), 4))
            }
    }
}
