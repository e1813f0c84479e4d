/*
 * Opens the main screen on the Photos tab for tests and provides the waits and reads the tests
 * build on. open() grants storage, drops the static database so every test starts with an empty
 * one, builds the activity, and waits until the tab has an adapter. The other helpers then poll or
 * read through that fragment or the database. waitFor returns silently after its last try, so
 * callers assert after waiting to get a failure.
 */
package com.torsalor.gallery.hdgallery.photos

import android.os.Looper
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import models.DataModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The main screen opened on the Photos tab, and waits for its background loads. */
object Photos {
    fun open(): Pair<MainActivity, PhotoFragment> {
        TestSupport.grantStorage()
        // The database object is static and would carry the last test's media rows into this one.
        com.torsalor.gallery.hdgallery.models.GalleryDatabase.instance?.close()
        com.torsalor.gallery.hdgallery.models.GalleryDatabase.instance = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() throws if no PhotoFragment is attached or if more than one is.
        val photos = main.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single()
        // Until the adapter exists, names() returns null and the grid has no cells to click.
        waitFor { photos.currentAdapter() != null }
        return main to photos
    }

    /**
     * Checks at most 50 times, before each sleep, so a condition that is already true costs
     * nothing. A false one gives up after about five seconds of 100 ms sleeps, each followed by
     * draining the main looper.
     */
    fun waitFor(condition: () -> Boolean) {
        repeat(50) {
            if (condition()) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Names of the media rows in the database (Room refuses the main thread). */
    fun saved(context: android.content.Context): List<String> {
        var rows = emptyList<String>()
        // join() blocks until the query ends, so the returned list is complete; sorting makes the
        // result independent of database order.
        kotlin.concurrent.thread { rows = app.gallery.media.SettingsProvider.getMediaDao(context).thumbnails().map { it.name }.sorted() }.join()
        return rows
    }

    /**
     * Header rows are dropped, so only media names remain; the result is null while there is no
     * adapter.
     */
    fun names(photos: PhotoFragment) = photos.currentAdapter()?.media?.filterIsInstance<DataModel>()?.map { it.name }

    /** Waits until the grid shows [expected] (in grid order) and returns what it shows. */
    fun await(photos: PhotoFragment, expected: List<String>): List<String>? {
        waitFor { names(photos) == expected }
        // Reads again after the wait so that, on a timeout, the assertion shows what the grid
        // really held.
        return names(photos)
    }
}
