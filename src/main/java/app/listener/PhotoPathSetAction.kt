/*
 * Saves the given path as lastPath in the settings of the fragment's attached activity.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import app.gallery.media.SettingsProvider

class PhotoPathSetAction(private val fragment: PhotoFragment) : (String) -> Unit {
    override fun invoke(path: String) {
        SettingsProvider.get(fragment.requireActivity()).lastPath = path
    }
}
