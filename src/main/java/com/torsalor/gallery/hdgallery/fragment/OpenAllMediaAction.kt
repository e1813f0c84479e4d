/*
 * Opens the all-media screen from the albums tab. It records the chosen path as the last path,
 * starts AlbumRefreshAction on the background executor, then launches AllMediaActivity.
 */
package com.torsalor.gallery.hdgallery.fragment

import android.content.Intent
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import app.gallery.media.SettingsProvider
import helpers.BackgroundExecutor
import app.listener.AlbumRefreshAction

class OpenAllMediaAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : Function1<String, Unit> {

    /**
     * The path is saved as the last path before the background task and the media screen start.
     */
    override fun invoke(path: String) {
        SettingsProvider.getInstance(activity).setLastPath(path)
        BackgroundExecutor.execute(AlbumRefreshAction(activity, fragment))
        val intent = Intent(activity, AllMediaActivity::class.java)
        // The screen receives an empty directory extra, not the All path.
        intent.putExtra("directory", "")
        // The result returns to the fragment's onActivityResult with request code 900.
        fragment.startActivityForResult(intent, 900)
    }
}
