/*
 * This is the callback run with a chosen animation code. It stores the code under
 * "slideshow_animation", then refreshes the row label through SlideshowDialog.getAnimationName,
 * which reads that same key back.
 */
package app.dialog

import android.view.View
import app.gallery.PrefsHelper
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView

class SlideshowAnimationChangeListener(
    private val dialog: SlideshowDialog,
    private val itemView: View,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        val settings = SettingsProvider.settings(dialog.activity)
        PrefsHelper.putInt(settings.prefs, "slideshow_animation", value)
        itemView.findViewById<MyTextView>(R.id.animation_value).text = dialog.getAnimationName()
    }
}
