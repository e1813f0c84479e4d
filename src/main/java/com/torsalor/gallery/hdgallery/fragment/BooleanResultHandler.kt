package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import helpers.BackgroundExecutor
import app.listener.AlbumRunnable
import app.callback.MainFilterFilesTask
import java.io.File

class BooleanResultHandler(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
    private val list: ArrayList<File>,
    private val sortingKey: String
) : Function1<Boolean, Unit> {

    /**
     * The result value is not read. Both outcomes post the UI update and start MainFilterFilesTask with
     * this list and sorting key.
     */
    override fun invoke(result: Boolean) {

        // The UI update is posted first; the background work does not wait for it.
        activity.runOnUiThread(AlbumRunnable(fragment, 7))

        BackgroundExecutor.execute(MainFilterFilesTask(activity, sortingKey, list))
    }
}
