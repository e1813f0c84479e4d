package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import kotlin.jvm.internal.Lambda

/** The background step run when the folder screen is left: the folder's media are cached again. */
class MediaCleanupAction(private val activity: MediaActivity) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // Runs on the background executor; any failure saving the folder is swallowed.
        try {
            SettingsProvider.getRepository(activity).setFolder(activity.folderPath)
        } catch (e: Exception) {
            // Ignore exceptions
        }
    }
}
