/*
 * Zero-argument action that sets the settings repository's folder to the fixed name "favorites",
 * using the hidden screen as context.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import kotlin.jvm.internal.Lambda

class HiddenFavoritesAction(
    private val activity: HiddenActivity
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        SettingsProvider.getRepository(activity).setFolder("favorites")
    }
}
