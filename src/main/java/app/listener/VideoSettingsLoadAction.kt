/*
 * Loads the saved playback position for the fragment's medium, using 0 when none is saved or the
 * fragment has no context, and restores it on the UI thread.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.VideoFragment
import utils.ToastUtils

class VideoSettingsLoadAction(private val fragment: VideoFragment) : () -> Unit {
    override fun invoke() {
        val ctx = fragment.context
        val saved = if (ctx != null) {
            ToastUtils.getSavedPosition(ctx, fragment.medium.path) ?: 0
        } else 0
        fragment.savedPosition = saved
        fragment.activity?.runOnUiThread { fragment.restorePosition() }
    }
}
