/*
 * Loads gallery media off the main thread and hands the resulting thumbnail list to a callback.
 * doInBackground calls loadMedia, which reads per-folder grouping, sorting and favorites settings.
 * It then fetches files through a MediaSorter, from one path or from every listed folder, and
 * turns them into ThumbnailItem entries with processMedia. onPostExecute passes that list to the
 * callback on the UI thread. Mode 0 fetches with getFilesFrom and any other mode with
 * getFilesFromFolder, and cancelLoading reaches the same MediaSorter through its shouldStop flag.
 */
package app.media

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import app.gallery.media.SettingsProvider
import helpers.MediaSorter
import models.DataModel
import models.ThumbnailItem

/**
 * recursive and showHidden go straight to each fetch; showAllFolders switches from the single path
 * to all folders and also keys settings under "show_all" instead of path.
 */
class MediaLoadTask(
    private val context: Context,
    private val path: String,
    private val recursive: Boolean,
    private val showHidden: Boolean,
    val showAllFolders: Boolean,
    private val callback: (ArrayList<ThumbnailItem>) -> Unit,
    private val mode: Int
) : AsyncTask<Void, Void, ArrayList<ThumbnailItem>>() {

    /**
     * Created with the task and used both by loadMedia and by cancelLoading, which is how a stop
     * request reaches the fetches.
     */
    private val repository = MediaSorter(context)

    override fun doInBackground(vararg params: Void?): ArrayList<ThumbnailItem> {
        return loadMedia(*params)
    }

    /**
     * AsyncTask calls this on the UI thread only when the task was not cancelled, so after
     * cancelLoading the callback is not run; the !! assumes a non-null result.
     */
    override fun onPostExecute(result: ArrayList<ThumbnailItem>?) {
        deliverResult(result!!)
    }

    /**
     * params are unused. Both mode branches derive the same settings flags for folderName and
     * differ only in which fetch method they call and how the flags map to its arguments.
     */
    fun loadMedia(vararg params: Void?): ArrayList<ThumbnailItem> {
        return when (mode) {
            0 -> {
                val grouping: Int
                // Settings are stored per folder, with "show_all" as the key for the all-folders
                // view, so the grouping and sorting reads below use this key.
                val folderName = if (this.showAllFolders) "show_all" else path
                SettingsProvider.getConfig(context).getFolderGrouping(folderName).also {
                    grouping = it
                }
                // The flags test bits of two settings: file sorting 10 (8|2) with grouping 0 makes
                // getProperDateTaken and getProperLastModified true and filterMedia false, while
                // grouping 0x40 with sorting 0 turns on only getProperLastModified.
                val getProperDateTaken = (SettingsProvider.getConfig(context).getFileSorting(folderName) and 8 != 0
                        || grouping and 4 != 0
                        || grouping and 0x80 != 0)
                val getProperLastModified = (SettingsProvider.getConfig(context).getFileSorting(folderName) and 2 != 0
                        || grouping and 2 != 0
                        || grouping and 0x40 != 0)
                val filterMedia =
                    SettingsProvider.getConfig(context).getFileSorting(folderName) and 4 != 0
                val favoritePaths = SettingsProvider.getFavoritePaths(context)
                val showVideoDuration =
                    SettingsProvider.getConfig(context).prefs.getBoolean("show_thumbnail_video_duration", false)
                when (showAllFolders) {
                    true -> {
                        val folders = repository.getFolders()
                            .filter {
                                // Skips the fixed names "recycle_bin" and "favorites" and any
                                // folder the config marks excluded, so their files never enter the
                                // combined list.
                                it != "recycle_bin" && it != "favorites" && !SettingsProvider.getConfig(
                                    context
                                ).isFolderExcluded(it)
                            }

                        // Each folder is fetched in turn and the lists are joined in folder order;
                        // the cast needs the flatMap result to be an ArrayList.
                        val mediaFiles = folders.flatMap { folder ->
                            repository.getFilesFrom(
                                path = folder,
                                isRecursive = recursive,
                                showHidden = showHidden,
                                showPhoto = getProperDateTaken,
                                showVideo = getProperLastModified,
                                showGif = filterMedia,
                                sortValue = favoritePaths,
                                getImageResolution = showVideoDuration
                            )
                        } as ArrayList<DataModel>

                        // Per-folder order does not carry across the joined lists, so the whole
                        // list is sorted once by the "show_all" sorting setting before conversion.
                        MediaSorter.sortMedia(mediaFiles, SettingsProvider.getConfig(context).getFileSorting("show_all"))
                        repository.processMedia(folderName, mediaFiles)
                    }

                    false -> {
                        // A single folder goes straight to processMedia with no sortMedia call
                        // here.
                        val mediaFiles = repository.getFilesFrom(
                            path = path,
                            isRecursive = recursive,
                            showHidden = showHidden,
                            showPhoto = getProperDateTaken,
                            showVideo = getProperLastModified,
                            showGif = filterMedia,
                            sortValue = favoritePaths,
                            getImageResolution = showVideoDuration
                        )
                        repository.processMedia(folderName, mediaFiles)
                    }
                }
            }

            else -> {
                // Any mode other than 0 uses the same settings and folder filtering, but fetches
                // with getFilesFromFolder, which takes no showGif argument, so filterMedia is
                // passed as showVideo.
                val grouping: Int
                val folderName = if (this.showAllFolders) "show_all" else path
                Log.d("doInBackground", "doInBackground: $folderName")
                SettingsProvider.getConfig(context).getFolderGrouping(folderName).also {
                    grouping = it
                }
                val getProperDateTaken = (SettingsProvider.getConfig(context).getFileSorting(folderName) and 8 != 0
                        || grouping and 4 != 0
                        || grouping and 0x80 != 0)
                // computed but not passed on in this mode
                val getProperLastModified = (SettingsProvider.getConfig(context).getFileSorting(folderName) and 2 != 0
                        || grouping and 2 != 0
                        || grouping and 0x40 != 0)
                val filterMedia =
                    SettingsProvider.getConfig(context).getFileSorting(folderName) and 4 != 0
                val favoritePaths = SettingsProvider.getFavoritePaths(context)
                val showVideoDuration =
                    SettingsProvider.getConfig(context).prefs.getBoolean("show_thumbnail_video_duration", false)
                when (showAllFolders) {
                    true -> {
                        val folders = repository.getFolders()
                            .filter {
                                it != "recycle_bin" && it != "favorites" && !SettingsProvider.getConfig(
                                    context
                                ).isFolderExcluded(it)
                            }

                        val mediaFiles = folders.flatMap { folder ->
                            Log.d("media1234", "mediacalling1")
                            repository.getFilesFromFolder(
                                path = folder,
                                isRecursive = recursive,
                                showHidden = showHidden,
                                showPhoto = getProperDateTaken,
                                showVideo = filterMedia,
                                sortValue = favoritePaths,
                                getImageResolution = showVideoDuration
                            )
                        } as ArrayList<DataModel>

                        MediaSorter.sortMedia(mediaFiles, SettingsProvider.getConfig(context).getFileSorting("show_all"))
                        repository.processMedia(folderName, mediaFiles)
                    }

                    false -> {
                        Log.d("media1234", "mediacalling2")
                        val mediaFiles = repository.getFilesFromFolder(
                            path = path,
                            isRecursive = recursive,
                            showHidden = showHidden,
                            showPhoto = getProperDateTaken,
                            showVideo = filterMedia,
                            sortValue = favoritePaths,
                            getImageResolution = showVideoDuration
                        )
                        repository.processMedia(folderName, mediaFiles)
                    }
                }
            }
        }
    }

    /**
     * Sets shouldStop on the shared repository first, then cancels with interruption allowed; both
     * mode branches act identically.
     */
    fun cancelLoading() {
        when (mode) {
            0 -> {
                repository.shouldStop = true
                cancel(true)
            }

            else -> {
                repository.shouldStop = true
                cancel(true)
            }
        }
    }

    /**
     * Runs from onPostExecute on the UI thread; both mode branches call the superclass hook and
     * then the callback with the same list.
     */
    private fun deliverResult(mediaFiles: ArrayList<ThumbnailItem>) {
        when (mode) {
            0 -> {
                super.onPostExecute(mediaFiles)
                callback(mediaFiles)
            }

            else -> {
                super.onPostExecute(mediaFiles)
                callback(mediaFiles)
            }
        }
    }
}
