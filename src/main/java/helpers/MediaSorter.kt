/*
 * Walks external storage with java.io.File to find media files and builds a DataModel for each
 * one, reading dates, size, type, duration and the favourite flag as the caller asks. The list is
 * then sorted by the per-folder sorting bits of AppConfig and can be split into HeaderSection
 * groups. getFolders feeds the all-media scan, and setFolder writes a folder scan into the media
 * cache through the DAO. The recycle bin is read back from that cache instead of from disk.
 * shouldStop is checked during every walk, so another thread can end a scan early and still get a
 * sorted partial list.
 */
package helpers

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import app.gallery.media.SettingsProvider
import config.AppConfig
import models.DataModel
import models.HeaderSection
import models.MediaItem
import models.ThumbnailItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The media fetcher: finds the media files under external storage, honouring hidden (dot) files and
 * folders, excluded folders and the media-type filter of the config; sorts them and groups them into
 * [HeaderSection]s as the config says; keeps the media cache of the database up to date.
 */
class MediaSorter(context: Context) {
    /**
     * Keeps the application context when there is one, so a sorter that outlives a screen does not
     * hold on to an activity.
     */
    private val context: Context = context.applicationContext ?: context
    private val config: AppConfig = AppConfig.newInstance(this.context)

    /** Set to stop a scan that is running; the media found so far are returned. */
    @Volatile
    var shouldStop = false

    /** Every folder under external storage that holds media files directly. */
    fun getFolders(): List<String> {
        val folders = ArrayList<String>()
        val showHidden = config.showHidden
        fun visit(dir: File) {
            if (shouldStop) return
            // Folders that cannot be listed (listFiles returns null) are skipped along with
            // everything below them.
            val children = dir.listFiles() ?: return
            // A folder counts only when it holds a visible media file directly; a folder whose
            // media are all in subfolders is not listed itself.
            if (children.any { it.isFile && mediaType(it.name) != 0 && (showHidden || !it.name.startsWith(".")) }) {
                folders.add(dir.absolutePath)
            }
            for (child in children) {
                // Dot folders are not entered unless hidden items are shown, so nothing under them
                // is found, even visible subfolders.
                if (child.isDirectory && (showHidden || !child.name.startsWith("."))) visit(child)
            }
        }
        visit(Environment.getExternalStorageDirectory())
        return folders
    }

    /**
     * The media of folder [path] ("" for every folder, "favorites" for the favourites, "recycle_bin"
     * for the recycle bin), in the order of the config's sorting of that folder.
     *
     * @param isRecursive include the media of subfolders
     * @param showHidden include hidden (dot) files and folders
     * @param showPhoto read the date taken of images from their EXIF data
     * @param showVideo read the last-modified time of each file (otherwise the date taken stands for it)
     * @param showGif read the size of each file
     * @param sortValue paths of the favourite media, marked as favourite in the result
     * @param getImageResolution read the duration of videos
     */
    fun getFilesFrom(
        path: String,
        isRecursive: Boolean,
        showHidden: Boolean,
        showPhoto: Boolean,
        showVideo: Boolean,
        showGif: Boolean,
        sortValue: ArrayList<String>,
        getImageResolution: Boolean
    ): ArrayList<DataModel> {
        // A set makes the favourite lookup for each file constant time.
        val favorites = sortValue.toHashSet()
        // Hidden items are shown when either the argument or the config asks for them.
        val hidden = showHidden || config.showHidden
        val filter = config.getFilterMedia()
        val media = ArrayList<DataModel>()
        // The recycle bin comes from the database cache, not from disk, so the media filter,
        // hidden rules and shouldStop do not apply to it.
        if (path == "recycle_bin") {
            media.addAll(SettingsProvider.getMediaDao(context).getAll())
            sortMedia(media, config.getFileSorting(path))
            return media
        }
        val files: Sequence<File> = when {
            // Favourites are read from the given paths wherever they live, even in excluded
            // folders; a path whose file is gone fails the isFile check below.
            path == "favorites" -> sortValue.asSequence().map { File(it) }
            // The all-media view takes the direct files of each non-excluded folder found by the
            // full walk in getFolders.
            path.isEmpty() -> getFolders().asSequence()
                .filter { !config.isFolderExcluded(it) }
                .flatMap { (File(it).listFiles() ?: emptyArray()).asSequence() }
            // The starting folder is always entered even if its name starts with a dot; dot
            // subfolders are pruned unless hidden items are shown.
            isRecursive -> File(path).walkTopDown()
                .onEnter { it.absolutePath == path || hidden || !it.name.startsWith(".") }
            else -> (File(path).listFiles() ?: emptyArray()).asSequence()
        }
        for (file in files) {
            if (shouldStop) break
            if (!file.isFile || (!hidden && file.name.startsWith("."))) continue
            // Example: with filter 5 (images and GIFs), "a.gif" has bit 4 and passes, while
            // "a.mp4" has bit 2 and is skipped.
            if (!passesFilter(file.name, filter)) continue
            val medium = createMedium(file, showPhoto, showVideo, showGif, getImageResolution, favorites) ?: continue
            media.add(medium)
        }
        // Sorting is read for this path, so each folder keeps its own order; a scan stopped early
        // is still sorted.
        sortMedia(media, config.getFileSorting(path))
        return media
    }

    /** [getFilesFrom] with the file size read as well as the dates. */
    fun getFilesFromFolder(
        path: String,
        isRecursive: Boolean,
        showHidden: Boolean,
        showPhoto: Boolean,
        showVideo: Boolean,
        sortValue: ArrayList<String>,
        getImageResolution: Boolean
    ): ArrayList<DataModel> =
        getFilesFrom(path, isRecursive, showHidden, showPhoto, showVideo, true, sortValue, getImageResolution)

    /** The medium of one file, or null when it is no media file. */
    fun getMedium(file: File): DataModel? =
        createMedium(file, true, true, true, true, SettingsProvider.getFavoritePaths(context).toHashSet())

    private fun createMedium(
        file: File,
        readTaken: Boolean,
        readModified: Boolean,
        readSize: Boolean,
        readDuration: Boolean,
        favorites: Set<String>
    ): DataModel? {
        val type = mediaType(file.name)
        if (type == 0 || !file.isFile) return null
        val lastModified = file.lastModified()
        // The EXIF date is read only for non-videos. When it is not read, is missing or fails to
        // parse, it is 0 and the file's last-modified time stands in for it.
        val taken = (if (readTaken && type != TYPE_VIDEO) dateTaken(file) else 0L).takeIf { it > 0 } ?: lastModified
        // When the modified time is not read, it copies the date taken, so both fields hold the
        // same time.
        val modified = if (readModified) lastModified else taken
        // The duration is in whole seconds and stays 0 for every non-video.
        val duration = if (readDuration && type == TYPE_VIDEO) videoDuration(file) else 0
        return DataModel(
            null, file.name, file.absolutePath, file.parent ?: "", modified, taken,
            if (readSize) file.length() else 0L, type, duration, favorites.contains(file.absolutePath), 0L
        )
    }

    private fun dateTaken(file: File): Long = try {
        val value = ExifInterface(file.absolutePath).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
        // The EXIF date is parsed in the device's default time zone; any parse error lands in the
        // catch and gives 0.
        if (value.isNullOrEmpty()) 0L else SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value)?.time ?: 0L
    } catch (e: Exception) {
        0L
    }

    private fun videoDuration(file: File): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            // Example: a stored duration of "93500" milliseconds becomes 93 seconds; a missing or
            // non-numeric value gives 0.
            retriever.setDataSource(file.absolutePath)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L).div(1000).toInt()
        } catch (e: Exception) {
            0
        } finally {
            // Release failures are swallowed, so the duration already computed is still returned.
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Groups the media into sections as the config's grouping of [path] says: by day or month of
     * the last change or of the date taken, by file type, by extension or by folder; none leaves the
     * list as it is.
     */
    fun processMedia(path: String, media: ArrayList<DataModel>): ArrayList<ThumbnailItem> {
        val grouping = config.getFolderGrouping(path)
        val result = ArrayList<ThumbnailItem>()
        // When the GROUP_NONE bit is set, the plain list is returned even if other grouping bits
        // are set too.
        if (grouping and GROUP_NONE != 0) {
            result.addAll(media)
            return result
        }
        // A LinkedHashMap keeps each group's media in the order they came in, which is the sorted
        // order.
        val groups = LinkedHashMap<String, ArrayList<DataModel>>()
        for (medium in media) {
            groups.getOrPut(groupKey(medium, grouping)) { ArrayList() }.add(medium)
        }
        // Keys sort as text, so file-type keys come out as "1", "16", "2", "4", "8". Date keys are
        // fixed-width digits, so they sort in time order. The SORT_DESCENDING bit in the grouping
        // value reverses the key order.
        val keys = groups.keys.sorted().let { if (grouping and SORT_DESCENDING != 0) it.reversed() else it }
        for (key in keys) {
            val items = groups[key] ?: continue
            // The title comes from the group's first medium, so folders whose names differ only in
            // case share one header.
            result.add(HeaderSection(groupTitle(items.first(), grouping)))
            result.addAll(items)
        }
        return result
    }

    /** Groups media found by a search; other entries than media are left out. */
    fun groupMedia(path: String, media: ArrayList<out MediaItem>): ArrayList<ThumbnailItem> =
        processMedia(path, ArrayList(media.filterIsInstance<DataModel>()))

    fun sortItems(path: String, media: ArrayList<out MediaItem>): ArrayList<ThumbnailItem> = groupMedia(path, media)

    private fun groupKey(medium: DataModel, grouping: Int): String = when {
        // Only the first matching bit counts: grouping 10 (2 + 8) groups by day of the last change
        // and ignores the file-type bit. A value with none of these bits groups by folder.
        grouping and GROUP_MODIFIED_DAILY != 0 -> format("yyyyMMdd", medium.modified)
        grouping and GROUP_TAKEN_DAILY != 0 -> format("yyyyMMdd", medium.taken)
        grouping and GROUP_MODIFIED_MONTHLY != 0 -> format("yyyyMM", medium.modified)
        grouping and GROUP_TAKEN_MONTHLY != 0 -> format("yyyyMM", medium.taken)
        grouping and GROUP_FILE_TYPE != 0 -> medium.type.toString()
        // Extensions are lowercased, so "A.JPG" and "b.jpg" land in one group.
        grouping and GROUP_EXTENSION != 0 -> medium.name.substringAfterLast('.', "").lowercase(Locale.getDefault())
        else -> medium.parentPath.lowercase(Locale.getDefault())
    }

    private fun groupTitle(medium: DataModel, grouping: Int): String = when {
        grouping and GROUP_MODIFIED_DAILY != 0 -> format("d MMM yyyy", medium.modified)
        grouping and GROUP_TAKEN_DAILY != 0 -> format("d MMM yyyy", medium.taken)
        grouping and GROUP_MODIFIED_MONTHLY != 0 -> format("MMMM yyyy", medium.modified)
        grouping and GROUP_TAKEN_MONTHLY != 0 -> format("MMMM yyyy", medium.taken)
        grouping and GROUP_FILE_TYPE != 0 -> when (medium.type) { TYPE_VIDEO -> "Videos"; 4 -> "GIFs"; 8 -> "RAWs"; 16 -> "SVGs"; else -> "Images" }
        grouping and GROUP_EXTENSION != 0 -> medium.name.substringAfterLast('.', "").uppercase(Locale.getDefault())
        else -> File(medium.parentPath).name
    }

    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(time)

    /** Scans folder [path] and puts its media into the database cache in place of the old rows. */
    fun setFolder(path: String) {
        // The scan is not recursive and reads dates and size; video durations are read only when
        // the thumbnail-duration preference is on, and hidden items follow the config.
        val media = getFilesFrom(
            path, false, false, true, true, true, SettingsProvider.getFavoritePaths(context),
            config.prefs.getBoolean("show_thumbnail_video_duration", false)
        )
        // A stopped scan leaves the cache untouched, so a partial list never replaces the cached
        // rows.
        if (shouldStop) return
        val dao = SettingsProvider.getMediaDao(context)
        // Clearing first drops rows for files that have left the folder; the virtual folders "",
        // favorites and recycle_bin only have rows added or replaced.
        if (path.isNotEmpty() && path != "favorites" && path != "recycle_bin") dao.clearFolder(path)
        dao.insertAll(media)
    }

    /** Drops the cached media of folder [path], or of every folder for "". */
    fun clearCache(path: String) {
        val dao = SettingsProvider.getMediaDao(context)
        // Both clearAll and clearFolder keep rows that are in the recycle bin.
        if (path.isEmpty()) dao.clearAll() else dao.clearFolder(path)
    }

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2

        /**
         * Each grouping is a single bit, so a settings value can combine several, and the when
         * checks in groupKey and groupTitle decide which one wins.
         */
        const val GROUP_NONE = 1
        const val GROUP_MODIFIED_DAILY = 2
        const val GROUP_TAKEN_DAILY = 4
        const val GROUP_FILE_TYPE = 8
        const val GROUP_EXTENSION = 16
        const val GROUP_MODIFIED_MONTHLY = 64
        const val GROUP_TAKEN_MONTHLY = 128

        /**
         * The precedence is random, then name, path, size and taken, with modified as the
         * fallback; SORT_DESCENDING and SORT_NUMERIC modify the chosen order.
         */
        const val SORT_BY_NAME = 1
        const val SORT_BY_MODIFIED = 2
        const val SORT_BY_SIZE = 4
        const val SORT_BY_TAKEN = 8
        const val SORT_BY_PATH = 32
        const val SORT_DESCENDING = 1024
        const val SORT_RANDOM = 16384
        const val SORT_NUMERIC = 32768

        private val PHOTO_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "bmp", "heic", "heif")
        private val RAW_EXTENSIONS = setOf("dng", "orf", "nef", "arw", "rw2", "cr2", "cr3")
        private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "webm", "avi", "3gp", "mov", "m4v", "3gpp")

        /**
         * Lowercased with Locale.ROOT so "PHOTO.JPG" matches "jpg"; a name without a dot has an
         * empty extension and gets type 0.
         */
        private fun extension(name: String) = name.substringAfterLast('.', "").lowercase(Locale.ROOT)

        /** A medium's type, its filter bit: image 1, video 2, GIF 4, RAW 8, SVG 16; 0 for any other file. */
        @JvmStatic
        fun mediaType(name: String): Int = filterBit(name)

        /** The filter bit of a file: images 1, videos 2, GIFs 4, RAWs 8, SVGs 16. */
        @JvmStatic
        fun filterBit(name: String): Int = when (extension(name)) {
            "gif" -> 4
            in RAW_EXTENSIONS -> 8
            "svg" -> 16
            in VIDEO_EXTENSIONS -> 2
            in PHOTO_EXTENSIONS -> 1
            else -> 0
        }

        /**
         * The filter is a bit mask of the type bits, and a file passes when its bit is set; type 0
         * never passes.
         */
        @JvmStatic
        fun passesFilter(name: String, filter: Int): Boolean = filterBit(name) and filter != 0

        @JvmStatic
        fun passesFilter(medium: DataModel, filter: Int): Boolean = passesFilter(medium.name, filter)

        /** Sorts the media by the sorting bits of the config. */
        @JvmStatic
        fun sortMedia(media: ArrayList<DataModel>, sorting: Int) {
            // Shuffling overrides every other sorting bit.
            if (sorting and SORT_RANDOM != 0) {
                media.shuffle()
                return
            }
            // Example: sorting 32769 (numeric + name) puts "img2" before "img10", whereas plain
            // case-insensitive order would put "img10" first.
            val byName: Comparator<String> =
                if (sorting and SORT_NUMERIC != 0) NumericComparator else String.CASE_INSENSITIVE_ORDER
            val comparator: Comparator<DataModel> = when {
                sorting and SORT_BY_NAME != 0 -> Comparator { a, b -> byName.compare(a.name, b.name) }
                sorting and SORT_BY_PATH != 0 -> Comparator { a, b -> byName.compare(a.path, b.path) }
                sorting and SORT_BY_SIZE != 0 -> compareBy { it.size }
                sorting and SORT_BY_TAKEN != 0 -> compareBy { it.taken }
                else -> compareBy { it.modified }
            }
            // The sort is stable, so media with equal keys keep their scan order.
            media.sortWith(if (sorting and SORT_DESCENDING != 0) comparator.reversed() else comparator)
        }

        /** Compares names with runs of digits taken as numbers, so "2" comes before "10". */
        private object NumericComparator : Comparator<String> {
            /**
             * Splits a name into runs of digits and runs of other characters; every match is
             * non-empty, so p[0] below always exists.
             */
            private val chunk = Regex("\\d+|\\D+")

            override fun compare(a: String, b: String): Int {
                val x = chunk.findAll(a.lowercase(Locale.ROOT)).map { it.value }.toList()
                val y = chunk.findAll(b.lowercase(Locale.ROOT)).map { it.value }.toList()
                for (i in 0 until minOf(x.size, y.size)) {
                    val p = x[i]
                    val q = y[i]
                    // Digit runs compare by length without leading zeros and then as text, so
                    // "007" equals "7", "9" comes before "10", and runs longer than a Long still
                    // compare by value.
                    val result = if (p[0].isDigit() && q[0].isDigit()) {
                        p.trimStart('0').length.compareTo(q.trimStart('0').length).takeIf { it != 0 }
                            ?: p.trimStart('0').compareTo(q.trimStart('0'))
                    } else p.compareTo(q)
                    if (result != 0) return result
                }
                // When every shared chunk is equal, the name with fewer chunks comes first, so
                // "img" sorts before "img2".
                return x.size.compareTo(y.size)
            }
        }
    }
}
