/*
 * Copies the stored timestamp and flag from ToastUtils into the fragment, but only when
 * hasStorageAccess passes for the activity; otherwise both fields keep their old values.
 */
package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import utils.ToastUtils

class AlbumRefreshAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : () -> Unit {
    override fun invoke() {
        if (ToastUtils.hasStorageAccess(activity, 1)) {
            fragment.lastTimestamp = ToastUtils.getStoredTimestamp(activity)
            fragment.lastFlag = ToastUtils.getStoredFlag(activity)
        }
    }
}
