package app.listener

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import app.gallery.media.SettingsProvider

internal class PhotoFinishAction(
    private val fragment: PhotoFragment,
) : Function0<Unit> {
    public override fun invoke() {
        // The recycle_bin path is deleted on a background thread; finish runs at once without
        // waiting, so the activity is taken before it.
        val activity = this.fragment.requireActivity()
        BackgroundExecutor.execute {
            SettingsProvider.getDirectoryDao(
                activity,
            ).deleteDirPath("recycle_bin")
        }
        activity.finish()
    }
}
