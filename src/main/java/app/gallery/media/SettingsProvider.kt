/*
 * Settings and data-store objects reached from only a Context. Many alias names each delegate to
 * one real accessor: the config comes from AppConfig.newInstance, and every DAO from
 * GalleryDatabase.get on each call. The larger jobs combine them. Favourites and renames update
 * both the media and favourites tables, loadMedia reads cached rows on its own thread and posts
 * sorted groups to the main thread, and folder sorting reads bit flags from the config.
 */
package app.gallery.media

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.models.GalleryDatabase
import config.AppConfig
import gallery.store.DirectoryDao
import gallery.store.FavoriteDao
import gallery.store.MediaStore
import helpers.MediaSorter
import models.DataModel
import models.Favorite
import models.FolderModel
import models.ThumbnailItem
import android.os.Handler
import android.os.Looper
import app.gallery.ui.MediaPagerAdapter
import java.io.File

/**
 * The app's settings and data store, reached from a Context: [getConfig] and its other names give
 * the one [AppConfig]; the DAO accessors give the Room DAOs of [GalleryDatabase]; the rest are the
 * small jobs built on them.
 */
object SettingsProvider {

    // ---- the config, under every name the callers use ------------------------------------------

    @JvmStatic
    fun getConfig(context: Context): AppConfig = AppConfig.newInstance(context)

    /**
     * These names all return getConfig's result and differ only in name.
     */
    @JvmStatic
    fun get(context: Context): AppConfig = getConfig(context)

    @JvmStatic
    fun getSettings(context: Context): AppConfig = getConfig(context)

    @JvmStatic
    fun settings(context: Context): AppConfig = getConfig(context)

    @JvmStatic
    fun config(context: Context): AppConfig = getConfig(context)

    @JvmStatic
    fun from(context: Context): AppConfig = getConfig(context)

    @JvmStatic
    fun getInstance(context: Context): AppConfig = getConfig(context)

    // ---- DAOs ----------------------------------------------------------------------------------

    @JvmStatic
    fun getMediaDao(context: Context): MediaStore = GalleryDatabase.get(context).MediumDao()

    @JvmStatic
    fun getDatabase(context: Context): MediaStore = getMediaDao(context)

    @JvmStatic
    fun database(context: Context): MediaStore = getMediaDao(context)

    /**
     * Every DAO accessor calls GalleryDatabase.get again and asks it for the DAO.
     */
    @JvmStatic
    fun getDirectoryDao(context: Context): DirectoryDao = GalleryDatabase.get(context).DirectoryDao()

    @JvmStatic
    fun directoryDao(context: Context): DirectoryDao = getDirectoryDao(context)

    @JvmStatic
    fun getFavoriteDao(context: Context): FavoriteDao = GalleryDatabase.get(context).FavoriteDao()

    /** The media fetcher. */
    @JvmStatic
    fun getRepository(context: Context): MediaSorter = MediaSorter(context)

    // ---- media rows ----------------------------------------------------------------------------

    /** Removes the medium's row from the media cache. */
    @JvmStatic
    fun removeMediumPath(context: Context, path: String) = getMediaDao(context).deleteMediumPath(path)

    @JvmStatic
    fun deletePath(context: Context, path: String) = removeMediumPath(context, path)

    /**
     * Drops the cached row of path, the same as removeMediumPath; no file is moved.
     */
    @JvmStatic
    fun restoreItem(context: Context, path: String) = removeMediumPath(context, path)

    /** Folder of the recycle bin; the delete tasks compare paths with it. */
    @JvmStatic
    fun hiddenPath(context: Context): String = getConfig(context).getRecycleBinPath()

    /**
     * Also returns the recycle bin folder.
     */
    @JvmStatic
    fun getRootPath(context: Context): String = hiddenPath(context)

    /** Paths of the favourite media. */
    @JvmStatic
    fun getFavoritePaths(context: Context): ArrayList<String> = getFavoriteDao(context).getAllPaths()

    /** Marks or unmarks a medium as favourite, in the favorites table and its media row. */
    @JvmStatic
    fun updateFavorite(context: Context, path: String, isFavorite: Boolean) {
        val file = File(path)
        if (isFavorite) {
            // A path with no parent stores "" as its folder.
            getFavoriteDao(context).insert(Favorite(path, file.name, file.parent ?: ""))
        } else {
            getFavoriteDao(context).delete(path)
        }
        // The media row's flag is updated in both cases, so the two tables agree.
        getMediaDao(context).updateFavorite(path, isFavorite)
    }

    @JvmStatic
    fun setFavorite(context: Context, path: String, isFavorite: Boolean) = updateFavorite(context, path, isFavorite)

    /** Moves the stored rows of a renamed medium to its new path. */
    @JvmStatic
    fun renameRecord(context: Context, oldPath: String, newPath: String) {
        val file = File(newPath)
        // The arguments are the new name, new path and new parent, then the old path that selects
        // the row; the favorites table gets the same update.
        getMediaDao(context).updateMedium(file.name, newPath, file.parent ?: "", oldPath)
        getFavoriteDao(context).update(file.name, newPath, file.parent ?: "", oldPath)
    }

    /** Copies the file at sourcePath to targetPath and caches the copy as a medium. */
    @JvmStatic
    fun copyFile(context: Context, sourcePath: String, targetPath: String) {
        // Overwrites targetPath; copyTo throws if the copy fails, and then nothing is cached.
        val target = File(sourcePath).copyTo(File(targetPath), true)
        // A copy that MediaSorter cannot turn into a medium is left uncached.
        MediaSorter(context).getMedium(target)?.let { getMediaDao(context).insertAll(listOf(it)) }
    }

    /** Sorts and groups the media as the config says, for a media list. */
    @JvmStatic
    fun prepareMedia(context: Context, media: ArrayList<DataModel>): ArrayList<ThumbnailItem> {
        val sorter = MediaSorter(context)
        // Both sorting and grouping use the key "" rather than a folder path.
        MediaSorter.sortMedia(media, getConfig(context).getFileSorting(""))
        return sorter.processMedia("", media)
    }

    /**
     * Reads the cached media of path ("" for every folder) from the database on a worker thread and
     * hands them, sorted and grouped, to callback on the main thread.
     */
    @JvmStatic
    fun loadMedia(
        context: Context,
        path: String,
        recursive: Boolean,
        showHidden: Boolean,
        callback: (ArrayList<ThumbnailItem>) -> Unit
    ) {
        // Each call starts a new plain thread, not BackgroundExecutor.
        Thread {
            val result = try {
                val dao = getMediaDao(context)
                val cached = when {
                    path.isEmpty() -> dao.thumbnails()
                    // The added slash keeps sibling folders out, and the match ignores case: for
                    // /s/DCIM, /s/DCIM/a.jpg and /s/DCIM/x/b.jpg pass but /s/DCIM2/c.jpg does not.
                    recursive -> dao.thumbnails().filter { it.path.startsWith("$path/", true) }
                    else -> dao.getMediaFromPath(path)
                }
                val config = getConfig(context)
                val filter = config.getFilterMedia()
                // A row is kept only when three things hold. Hidden paths are allowed by the
                // argument or the config, or no path segment starts with a dot. It passes the
                // config's media filter. Its file still exists on disk.
                val media = ArrayList(cached.filter {
                    (showHidden || config.showHidden || !it.path.contains("/.")) &&
                        MediaSorter.passesFilter(it, filter) && File(it.path).exists()
                })
                // Loading every folder uses the "show_all" key for sorting and grouping; a single
                // folder uses its own path.
                val key = if (path.isEmpty()) "show_all" else path
                MediaSorter.sortMedia(media, config.getFileSorting(key))
                MediaSorter(context).processMedia(key, media)
            } catch (e: Exception) {
                // Any failure yields an empty list, so callback runs exactly once on the main
                // thread in every case.
                ArrayList<ThumbnailItem>()
            }
            Handler(Looper.getMainLooper()).post { callback(result) }
        }.start()
    }

    // ---- folders -------------------------------------------------------------------------------

    /** Stores the folder list in the directories table. */
    @JvmStatic
    fun storeDirectories(context: Context, items: ArrayList<FolderModel>) {
        // Entries with an empty path are not stored.
        getDirectoryDao(context).insertAll(ArrayList(items.filter { it.path.isNotEmpty() }))
    }

    @JvmStatic
    fun saveItems(context: Context, items: ArrayList<FolderModel>) = storeDirectories(context, items)

    /** Sorts folders by the folder sorting of the config. */
    @JvmStatic
    fun sortItems(context: Context, items: ArrayList<FolderModel>): ArrayList<FolderModel> {
        val sorting = getConfig(context).getDirectorySorting()
        // The first set flag, checked in this order, picks the key; anything else sorts by
        // modified. Sorting 1025 (1 plus 1024) sorts by name reversed, while 2 sorts by modified
        // ascending.
        val comparator: Comparator<FolderModel> = when {
            sorting and 1 != 0 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
            sorting and 32 != 0 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.path }
            sorting and 4 != 0 -> compareBy { it.size }
            sorting and 8 != 0 -> compareBy { it.taken }
            else -> compareBy { it.modified }
        }
        val sorted = ArrayList(items.sortedWith(if (sorting and 1024 != 0) comparator.reversed() else comparator))
        // Bit 16384 shuffles after sorting, so the comparator's order is discarded.
        if (sorting and 16384 != 0) sorted.shuffle()
        return sorted
    }

    /** Marks the folder list as changed, then runs callback. */
    @JvmStatic
    fun notifyChange(context: Context, callback: (() -> Unit)?) {
        // The flag is set first, then callback runs synchronously; a null callback is allowed.
        getConfig(context).setAlbumsChanged(true)
        callback?.invoke()
    }

    @JvmStatic
    fun resetSelection(context: Context, callback: (() -> Unit)?) = notifyChange(context, callback)

    /**
     * Loads a thumbnail into view: path is a file, or a folder whose newest medium is shown.
     * radius, when an Int above 0, rounds the corners.
     */
    @JvmStatic
    fun loadThumbnail(context: Context, type: Int, path: String, view: ImageView, width: Int, height: Int, radius: Any?) {
        var file = File(path)
        // A folder shows its newest file by lastModified whose media type is non-zero. With no
        // such file, or an unreadable folder, the method returns and view is left untouched.
        if (file.isDirectory) {
            file = file.listFiles()?.filter { it.isFile && MediaSorter.mediaType(it.name) != 0 }
                ?.maxByOrNull { it.lastModified() } ?: return
        }
        var request = Glide.with(context).load(file)
        // The size is forced only when both sides are positive.
        if (width > 0 && height > 0) request = request.override(width, height)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; any
        // other radius just center-crops.
        request = if (radius is Int && radius > 0) request.transform(CenterCrop(), RoundedCorners(radius))
        else request.centerCrop()
        request.into(view)
    }

    // ---- language ------------------------------------------------------------------------------

    /** Codes of the languages, in the order of the language screens' lists. */
    private val LANGUAGE_CODES = listOf("en", "ha", "th", "pt", "hi", "es", "fr", "de", "ar", "ko", "ru")

    /**
     * Positions index LANGUAGE_CODES, so its order must match the language lists: 3 gives "pt",
     * and out-of-range or negative positions fall back to "en".
     */
    @JvmStatic
    fun getLanguageCode(position: Int): String = LANGUAGE_CODES.getOrElse(position) { LANGUAGE_CODES[0] }

    /** Saves the language and applies it to the app and to context. */
    @JvmStatic
    fun setLanguage(context: Context, code: String) {
        getConfig(context).setLanguage(code)
        // The code is saved first, then the language is applied to context right away.
        AppConfig.applyLanguage(context, code)
    }

    /** A new pager adapter over the viewer's current media list. */
    @JvmStatic
    fun createAdapter(activity: ViewPagerActivity) =
        MediaPagerAdapter(activity, activity.supportFragmentManager, activity.mediaItems)
}
