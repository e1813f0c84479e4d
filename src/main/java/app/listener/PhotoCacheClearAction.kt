/*
 * Clears the repository cache for the fragment's activity; any exception, including one from
 * requireActivity, is swallowed.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import app.gallery.media.SettingsProvider

class PhotoCacheClearAction(private val fragment: PhotoFragment) : () -> Unit {
    override fun invoke() {
        try {
            SettingsProvider.getRepository(fragment.requireActivity()).clearCache("")
        } catch (e: Exception) { }
    }
}
