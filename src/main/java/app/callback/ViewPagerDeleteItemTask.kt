/*
 * Defers the viewer activity's deleteItem call for one captured item until this task is invoked.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import models.DataModel

class ViewPagerDeleteItemTask(private val activity: ViewPagerActivity, private val item: DataModel) : () -> Unit {

    override fun invoke() {
        activity.deleteItem(item)
    }
}
