/*
 * Picasso callback for a photo page: a failure switches the medium to newPath and reloads, and a
 * success sets zoom on the gesture view.
 */
package app.listener

import com.alexvasilkov.gestures.views.GestureImageView
import com.squareup.picasso.Callback
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import app.gallery.media.SettingsProvider

class MediumLoadCallback(
    private val fragment: PhotoViewpagerFragment,
    private val isPreview: Boolean
) : Callback {
    override fun onError(e: Exception) {
        val currentMedium = fragment.medium
        // Comparing first stops an endless retry: after the switch the paths match, so a second
        // failure does nothing.
        if (currentMedium.path != fragment.newPath) {
            currentMedium.path = fragment.newPath
            fragment.onMediumChanged()
            fragment.reloadImage()
        }
    }

    override fun onSuccess() {
        val v = fragment.mView
        val gestures = v.findViewById<GestureImageView>(R.id.gestures_view)
        val state = gestures.controller.settings
        val med = fragment.medium
        // Medium type 8, a rotated image or an unlocked rotation setting enable the flag
        state.setZoomEnabled(med.type == 8 || fragment.rotation != 0 ||
            (fragment.context?.let { ctx -> !SettingsProvider.get(ctx).isRotationLocked } ?: false))
        // Only a preview load on the visible page reports the image as shown, so full loads and
        // off-screen pages stay silent.
        if (fragment.isOnScreen && isPreview) fragment.onImageShown()
    }
}
