package app.listener

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import app.gallery.media.SettingsProvider

internal class PhotoFinishAction(
    private val fragment: PhotoFragment,
) : Function0<Unit> {
    public override fun invoke() {
        // The recycle_bin path is deleted on a background thread; finish runs at once without
        // waiting.
        BackgroundExecutor.execute {
            SettingsProvider.getDirectoryDao(
                this@PhotoFinishAction.fragment.requireActivity(),
            ).deleteDirPath("recycle_bin")
        }
        this.fragment.requireActivity().finish()
    }
}
