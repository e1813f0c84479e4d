/*
 * Wraps one preferences file in typed getters and setters, many of them several names for one key,
 * so callers using different names share one value. Only showHidden is cached: reload computes it
 * when the instance is built and again on each change to the file, so it follows writes made
 * anywhere. Per-folder values try the folder's key, then the global key, then a fixed default.
 * Writes use apply, so the in-memory values change at once and reach disk later.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import app.gallery.media.SettingsProvider
import java.io.File
import java.util.Locale

/**
 * The app's settings, all kept in one SharedPreferences file ([prefs] and [preferences] are the
 * same object). One instance per application, reached through SettingsProvider (and its other
 * names: PreferenceProvider.get, utils.ContextUtils.get, the ToastUtils config accessors).
 *
 * Values kept per folder (grouping, sorting, view type) are stored under a key ending in the
 * folder path lower-cased with the default locale, as the grouping/sorting/view-type dialogs write
 * them; "show_all" is the key of the combined view and "" the global value.
 */
class AppConfig private constructor(context: Context) {
    /**
     * The application context is kept so that the long-lived instance holds no activity; the given
     * context is used only when applicationContext is null.
     */
    val context: Context = context.applicationContext ?: context

    @JvmField
    val prefs: SharedPreferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmField
    val preferences: SharedPreferences = prefs

    /** Hidden (dot) files and folders are shown: the saved choice or the temporary reveal. */
    @JvmField
    var showHidden: Boolean = false

    /**
     * Held in a field because SharedPreferences keeps its change listeners only weakly, so a
     * listener that nothing else references could be collected and stop firing; any key's change
     * triggers reload.
     */
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> reload() }

    init {
        // reload runs before registering, so showHidden is right even if the file is never
        // written.
        reload()
        prefs.registerOnSharedPreferenceChangeListener(changeListener)
    }

    /** Re-reads the values kept in fields. */
    fun reload() {
        // Either key shows hidden items, so ending the temporary reveal leaves the saved choice in
        // force.
        showHidden = prefs.getBoolean(SHOW_HIDDEN_MEDIA, false) || prefs.getBoolean(TEMPORARILY_SHOW_HIDDEN, false)
    }

    /**
     * For example, folderKey("sort_folder_", "/Storage/DCIM") gives "sort_folder_/storage/dcim".
     */
    private fun folderKey(prefix: String, path: String) = prefix + path.lowercase(Locale.getDefault())

    // ---- colours -------------------------------------------------------------------------------

    /** Background colour, black or white; the settings switch writes "background_color". */
    fun getBackgroundColor(): Int = prefs.getInt(BACKGROUND_COLOR, Color.WHITE)

    /**
     * backgroundColor(), backgroundColor, themeColor, theme and color all read the one
     * background_color key.
     */
    fun backgroundColor(): Int = getBackgroundColor()

    val backgroundColor: Int
        @JvmName("backgroundColorValue") get() = getBackgroundColor()

    val themeColor: Int
        get() = getBackgroundColor()

    val theme: Int
        get() = getBackgroundColor()

    val color: Int
        get() = getBackgroundColor()

    /** The theme's primary colour. */
    fun primaryColor(): Int {
        val value = TypedValue()
        // resolveAttribute returns false when the theme has no colorPrimary, and black is used
        // then.
        return if (context.theme.resolveAttribute(android.R.attr.colorPrimary, value, true)) value.data
        else Color.BLACK
    }

    /** Pen colour of the editor's drawing canvas. */
    fun paintColor(): Int = prefs.getInt(PAINT_COLOR, Color.RED)

    // ---- columns and view types ----------------------------------------------------------------

    fun getDirColumnCount(): Int = prefs.getInt(DIR_COLUMN_CNT, 2)

    /**
     * Column counts default to 2 for folders and 4 for media when never set.
     */
    fun setDirColumnCount(count: Int) = prefs.edit().putInt(DIR_COLUMN_CNT, count).apply()

    fun columnCount(): Int = prefs.getInt(MEDIA_COLUMN_CNT, 4)

    fun setColumnCount(count: Int) = prefs.edit().putInt(MEDIA_COLUMN_CNT, count).apply()

    /** Folder list view type: 1 grid, 2 list. */
    fun getDirViewType(): Int = prefs.getInt(VIEW_TYPE_FOLDERS, 1)

    fun globalViewType(): Int = getDirViewType()

    /**
     * True only for view type 2; any other stored value counts as grid.
     */
    fun isListMode(): Boolean = getDirViewType() == 2

    /** File view type of a folder: 1 grid, 2 list; falls back to the global file view type. */
    fun viewTypeFor(path: String): Int =
        prefs.getInt(folderKey(VIEW_TYPE_FOLDER_PREFIX, path), prefs.getInt(VIEW_TYPE_FILES, 1))

    /**
     * Returns the view type, not a column count: with no "view_type_folder_/a" key,
     * columnMode("/a") reads view_type_files, then 1.
     */
    fun columnMode(path: String): Int = viewTypeFor(path)

    fun spacing(): Int = prefs.getInt(THUMBNAIL_SPACING, 1)

    fun thumbSize(): Int = prefs.getInt(THUMBNAIL_SIZE, 3)

    fun showFilename(): Boolean = prefs.getBoolean(DISPLAY_FILE_NAMES, false)

    fun setShowFilename(show: Boolean) = prefs.edit().putBoolean(DISPLAY_FILE_NAMES, show).apply()

    /**
     * Five switches of the media screen, each with its own default: A, B and D on, C and E off.
     */
    fun optionA(): Boolean = prefs.getBoolean(MEDIA_OPTION_A, true)

    fun optionB(): Boolean = prefs.getBoolean(MEDIA_OPTION_B, true)

    fun optionC(): Boolean = prefs.getBoolean(MEDIA_OPTION_C, false)

    fun optionD(): Boolean = prefs.getBoolean(MEDIA_OPTION_D, true)

    fun optionE(): Boolean = prefs.getBoolean(MEDIA_OPTION_E, false)

    fun getShowInfoBubble(): Boolean = prefs.getBoolean(SHOW_INFO_BUBBLE, true)

    // ---- grouping and sorting ------------------------------------------------------------------

    /** Grouping bits (none 1, modified daily 2, taken daily 4, type 8, extension 16, ...; descending 1024). */
    fun getFolderGrouping(path: String): Int =
        prefs.getInt(folderKey(GROUP_FOLDER_PREFIX, path), prefs.getInt(GROUP_BY, 1))

    fun grouping(path: String): Int = getFolderGrouping(path)

    fun setFolderGrouping(value: Int, path: String) {
        // The empty path writes the global group_by; getFolderGrouping("") reads the never-written
        // key "group_folder_" and so falls back to that same global value.
        if (path.isEmpty()) {
            prefs.edit().putInt(GROUP_BY, value).apply()
        } else {
            // A folder value overrides the global one for that folder only; the combined view
            // stores under "group_folder_show_all".
            prefs.edit().putInt(folderKey(GROUP_FOLDER_PREFIX, path), value).apply()
        }
    }

    /** Sorting bits (name 1, modified 2, size 4, taken 8, path 32, random 16384; descending 1024, numeric 32768). */
    fun getFileSorting(path: String): Int =
        prefs.getInt(folderKey(SORT_FOLDER_PREFIX, path), prefs.getInt(SORT_ORDER, 1026))

    /**
     * flags and getFolderSorting are the file sorting under other names; the default 1026 is
     * modified (2) plus descending (1024), and getDirectorySorting uses the same default.
     */
    fun flags(path: String): Int = getFileSorting(path)

    fun getFolderSorting(path: String): Int = getFileSorting(path)

    /** Sorting of the folder list. */
    fun getDirectorySorting(): Int = prefs.getInt(DIRECTORY_SORT_ORDER, 1026)

    /** Folders are grouped into their parent when they are its only child. */
    fun isGroupSubfolders(): Boolean = prefs.getBoolean(GROUP_DIRECT_SUBFOLDERS, false)

    fun showSubfolders(): Boolean = isGroupSubfolders()

    // ---- media filter, hidden and excluded folders ---------------------------------------------

    /** Media types shown: images 1, videos 2, GIFs 4, RAWs 8, SVGs 16, portraits 32. */
    fun getFilterMedia(): Int = prefs.getInt(FILTER_MEDIA, 63)

    /**
     * The default 63 is 1 + 2 + 4 + 8 + 16 + 32, so all six media types are shown.
     */
    fun filterFlags(): Int = getFilterMedia()

    fun setMediaFilter(filter: Int) = prefs.edit().putInt(FILTER_MEDIA, filter).apply()

    /**
     * Reads only the temporary flag; showHidden also counts the saved choice.
     */
    fun isHiddenRevealed(): Boolean = prefs.getBoolean(TEMPORARILY_SHOW_HIDDEN, false)

    fun setHiddenRevealed(revealed: Boolean) {
        prefs.edit().putBoolean(TEMPORARILY_SHOW_HIDDEN, revealed).apply()
        // Reloading right away makes showHidden current for the caller's next read without
        // depending on when the change listener runs.
        reload()
    }

    fun setTemporarilyShowHidden(show: Boolean) = setHiddenRevealed(show)

    fun isExcludedShown(): Boolean = prefs.getBoolean(TEMPORARILY_SHOW_EXCLUDED, false)

    fun setTemporarilyShowExcluded(show: Boolean) = prefs.edit().putBoolean(TEMPORARILY_SHOW_EXCLUDED, show).apply()

    /**
     * setFlagMode writes the excluded-folder reveal, the same flag as setTemporarilyShowExcluded.
     */
    fun setFlagMode(show: Boolean) = setTemporarilyShowExcluded(show)

    /** Bit 2: hidden items shown; bit 8: excluded folders shown. */
    fun displayFlags(): Int = (if (showHidden) 2 else 0) or (if (isExcludedShown()) 8 else 0)

    /**
     * A fresh copy on each read: changing the returned set saves nothing until it is written back,
     * and the set held by SharedPreferences is never changed in place.
     */
    val includedFolders: MutableSet<String>
        get() = HashSet(prefs.getStringSet(INCLUDED_FOLDERS, emptySet()) ?: emptySet())

    val excludedFolders: MutableSet<String>
        get() = HashSet(prefs.getStringSet(EXCLUDED_FOLDERS, emptySet()) ?: emptySet())

    fun addExcludedFolder(path: String) {
        val folders = excludedFolders
        folders.add(path)
        // The set drops a duplicate that has the same case; the path is stored as given, while
        // isFolderExcluded compares ignoring case.
        prefs.edit().remove(EXCLUDED_FOLDERS).putStringSet(EXCLUDED_FOLDERS, folders).apply()
    }

    /**
     * False when nothing is excluded, and also while excluded folders are temporarily shown.
     */
    fun isExcludeEnabled(): Boolean = excludedFolders.isNotEmpty() && !isExcludedShown()

    /** A folder is excluded when it or one of its parents is, unless an included folder covers it. */
    fun isFolderExcluded(path: String): Boolean {
        if (isExcludedShown()) return false
        val included = includedFolders
        // Inclusion needs an exact match, ignoring case: including "/sdcard/Pictures/Trip" does
        // not cover "/sdcard/Pictures/Trip/Day1".
        if (included.any { path.equals(it, true) }) return false
        // With "/sdcard/Pictures" excluded, "/sdcard/pictures/Trip" is excluded, but
        // "/sdcard/PicturesOld" is not, because the prefix test needs the slash.
        return excludedFolders.any { path.equals(it, true) || path.startsWith("$it/", true) }
    }

    // ---- paths ---------------------------------------------------------------------------------

    var lastPath: String
        /**
         * The JvmNames keep this property's JVM getter and setter apart from the functions
         * setLastPath and the other accessors; an unset path reads as "".
         */
        @JvmName("lastPathValue") get() = prefs.getString(LAST_PATH, "") ?: ""
        @JvmName("lastPathAssign") set(value) = setLastPath(value)

    fun setLastPath(path: String) = prefs.edit().putString(LAST_PATH, path).apply()

    fun getTempFolderPath(): String = prefs.getString(TEMP_FOLDER_PATH, "") ?: ""

    fun setTempFolderPath(path: String) = prefs.edit().putString(TEMP_FOLDER_PATH, path).apply()

    fun getLastCopyPath(): String = prefs.getString(LAST_COPY_PATH, "") ?: ""

    /** Path of the removable (SD card / OTG) storage, "" when there is none. */
    fun getSecondaryStoragePath(): String = prefs.getString(SD_CARD_PATH, "") ?: ""

    /** Document tree uri granted for the SD card, "" until access is given. */
    fun getTreeUri(): String = prefs.getString(TREE_URI, "") ?: ""

    /**
     * Returns the tree uri, not the storage path that getSecondaryStoragePath gives.
     */
    fun getSdCardPath(): String = getTreeUri()

    /** Folder the recycle bin keeps deleted files in. */
    fun getRecycleBinPath(): String = File(context.filesDir, "recycle_bin").absolutePath

    // ---- recycle bin and deleting --------------------------------------------------------------

    fun getUseRecycleBin(): Boolean = prefs.getBoolean(USE_RECYCLE_BIN, true)

    /**
     * isUseRecycleBin, isRecycleBinUsed, isRestrictToHidden and isIncludeSubfolders all read
     * use_recycle_bin, which defaults to true.
     */
    val isUseRecycleBin: Boolean
        get() = getUseRecycleBin()

    fun isRecycleBinUsed(): Boolean = getUseRecycleBin()

    fun isRestrictToHidden(): Boolean = getUseRecycleBin()

    fun isIncludeSubfolders(): Boolean = getUseRecycleBin()

    fun isKeepModifiedTime(): Boolean = prefs.getBoolean(KEEP_LAST_MODIFIED, true)

    /** Empty folders are deleted once their last file is gone. */
    fun isFileOpsAllowed(): Boolean = prefs.getBoolean(DELETE_EMPTY_FOLDERS, false)

    /**
     * isReady and askBeforeDelete both read delete_empty_folders, which defaults to false.
     */
    val isReady: Boolean
        get() = isFileOpsAllowed()

    val askBeforeDelete: Boolean
        get() = isFileOpsAllowed()

    /** Remembers the delete dialog's "remember my choice" answer. */
    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean(SKIP_DELETE_CONFIRMATION, enabled).apply()

    /** Removes a medium's row from the media table. */
    fun removePath(path: String) = SettingsProvider.removeMediumPath(context, path)

    /**
     * Another name for removePath, which leaves the media table to SettingsProvider.
     */
    fun deletePath(path: String) = removePath(path)

    // ---- screen state --------------------------------------------------------------------------

    fun isShowAll(): Boolean = prefs.getBoolean(SHOW_ALL, false)

    fun setShowAll(showAll: Boolean) = prefs.edit().putBoolean(SHOW_ALL, showAll).apply()

    fun setUiState(state: Int) = prefs.edit().putInt(LAST_SCREEN, state).apply()

    fun setLastScreen(state: Int) = setUiState(state)

    fun setNeedsRefresh(needed: Boolean) = prefs.edit().putBoolean(NEEDS_REFRESH, needed).apply()

    fun setNeedsReload(needed: Boolean) = prefs.edit().putBoolean(NEEDS_RELOAD, needed).apply()

    /**
     * The refresh names (setRefreshPending, setAlbumsChanged, setRefreshing) write needs_refresh,
     * and the reload names (setReloadPending, setMediaChanged, setShowEmpty) write needs_reload.
     */
    fun setRefreshPending(needed: Boolean) = setNeedsRefresh(needed)

    fun setReloadPending(needed: Boolean) = setNeedsReload(needed)

    fun setAlbumsChanged(changed: Boolean) = setNeedsRefresh(changed)

    fun setMediaChanged(changed: Boolean) = setNeedsReload(changed)

    fun setRefreshing(needed: Boolean) = setNeedsRefresh(needed)

    fun setShowEmpty(needed: Boolean) = setNeedsReload(needed)

    fun savedMediaCount(): Int = prefs.getInt(SAVED_MEDIA_COUNT, 0)

    fun isRootShown(): Boolean = prefs.getBoolean(SHOW_ROOT_FOLDER, false)

    /** Deleting moves into the recycle bin: the use-recycle-bin setting under the photo grid's name. */
    fun isMoveMode(): Boolean = getUseRecycleBin()

    fun getBrowseSubfolders(): Boolean = prefs.getBoolean(BROWSE_SUBFOLDERS, false)

    fun getKeepDatabaseOpen(): Boolean = prefs.getBoolean(KEEP_DATABASE_OPEN, false)

    fun getHideSystemUI(): Boolean = prefs.getBoolean(HIDE_SYSTEM_UI, false)

    fun getDelayedCleanup(): Boolean = prefs.getBoolean(DELAYED_CLEANUP, false)

    // ---- viewer --------------------------------------------------------------------------------

    val isRotationLocked: Boolean
        get() = prefs.getBoolean(LOCK_ORIENTATION, false)

    fun isSubsamplingEnabled(): Boolean = prefs.getBoolean(SUBSAMPLING, true)

    fun useExternalPlayer(): Boolean = prefs.getBoolean(USE_EXTERNAL_PLAYER, false)

    // ---- protection ----------------------------------------------------------------------------

    fun getHash(): String = prefs.getString(PASSWORD_HASH, "") ?: ""

    /**
     * "" when no hash has been saved.
     */
    val passwordHash: String
        get() = getHash()

    fun isLocked(): Boolean = prefs.getBoolean(APP_PASSWORD_PROTECTION, false)

    // ---- language ------------------------------------------------------------------------------

    /** Saves the language code and applies it to the app's resources. */
    fun setLanguage(code: String) {
        // Saved before it is applied; applyLanguage changes only the resources of the application
        // context kept here.
        prefs.edit().putString(APP_LANGUAGE, code).apply()
        applyLanguage(context, code)
    }

    companion object {
        /**
         * Changing this name opens a different file, and the saved settings are no longer read.
         */
        const val PREFS_NAME = "Prefs"

        /**
         * These are the key strings stored on disk; renaming one leaves the value saved under the
         * old key unread.
         */
        const val BACKGROUND_COLOR = "background_color"
        const val PAINT_COLOR = "paint_color"
        const val DIR_COLUMN_CNT = "dir_column_cnt"
        const val MEDIA_COLUMN_CNT = "media_column_cnt"
        const val VIEW_TYPE_FOLDERS = "view_type_folders"
        const val VIEW_TYPE_FILES = "view_type_files"
        const val VIEW_TYPE_FOLDER_PREFIX = "view_type_folder_"
        const val THUMBNAIL_SPACING = "thumbnail_spacing"
        const val THUMBNAIL_SIZE = "thumbnail_size"
        const val DISPLAY_FILE_NAMES = "display_file_names"
        const val MEDIA_OPTION_A = "media_option_a"
        const val MEDIA_OPTION_B = "media_option_b"
        const val MEDIA_OPTION_C = "media_option_c"
        const val MEDIA_OPTION_D = "media_option_d"
        const val MEDIA_OPTION_E = "media_option_e"
        const val SHOW_INFO_BUBBLE = "show_info_bubble"
        const val GROUP_BY = "group_by"
        const val GROUP_FOLDER_PREFIX = "group_folder_"
        const val SORT_ORDER = "sort_order"
        const val SORT_FOLDER_PREFIX = "sort_folder_"
        const val DIRECTORY_SORT_ORDER = "directory_sort_order"
        const val GROUP_DIRECT_SUBFOLDERS = "group_direct_subfolders"
        const val FILTER_MEDIA = "filter_media"
        const val SHOW_HIDDEN_MEDIA = "show_hidden_media"
        const val TEMPORARILY_SHOW_HIDDEN = "temporarily_show_hidden"
        const val TEMPORARILY_SHOW_EXCLUDED = "temporarily_show_excluded"
        const val INCLUDED_FOLDERS = "included_folders"
        const val EXCLUDED_FOLDERS = "excluded_folders"
        const val LAST_PATH = "last_path"
        const val TEMP_FOLDER_PATH = "temp_folder_path"
        const val LAST_COPY_PATH = "last_copy_path"
        const val SD_CARD_PATH = "sd_card_path"
        const val TREE_URI = "tree_uri"
        const val USE_RECYCLE_BIN = "use_recycle_bin"
        const val KEEP_LAST_MODIFIED = "keep_last_modified"
        const val DELETE_EMPTY_FOLDERS = "delete_empty_folders"
        const val SKIP_DELETE_CONFIRMATION = "skip_delete_confirmation"
        const val SHOW_ALL = "show_all"
        const val LAST_SCREEN = "last_screen"
        const val NEEDS_REFRESH = "needs_refresh"
        const val NEEDS_RELOAD = "needs_reload"
        const val SAVED_MEDIA_COUNT = "saved_media_count"
        const val SHOW_ROOT_FOLDER = "show_root_folder"
        const val BROWSE_SUBFOLDERS = "browse_subfolders"
        const val KEEP_DATABASE_OPEN = "keep_database_open"
        const val HIDE_SYSTEM_UI = "hide_system_ui"
        const val DELAYED_CLEANUP = "delayed_cleanup"
        const val LOCK_ORIENTATION = "lock_orientation"
        const val SUBSAMPLING = "subsampling"
        const val USE_EXTERNAL_PLAYER = "use_external_player"
        const val PASSWORD_HASH = "password_hash"
        const val APP_PASSWORD_PROTECTION = "app_password_protection"
        const val APP_LANGUAGE = "app_language"

        @Volatile
        private var instance: AppConfig? = null

        /** The one instance for the running application. */
        @JvmStatic
        fun newInstance(context: Context): AppConfig {
            val app = context.applicationContext ?: context
            // Fast path without locking, taken when the instance belongs to the same application
            // context.
            instance?.let { if (it.context === app) return it }
            return synchronized(this) {
                // The check repeats inside the lock, so two threads arriving together on first use
                // build only one instance; another application context gets a new instance that
                // replaces the stored one.
                instance?.takeIf { it.context === app } ?: AppConfig(app).also { instance = it }
            }
        }

        /** Sets the default locale and the resources' locale of [context] to [code]. */
        @JvmStatic
        fun applyLanguage(context: Context, code: String) {
            // An empty code leaves the current locale alone.
            if (code.isEmpty()) return
            val locale = Locale(code)
            // setDefault also changes the locale used for lowercasing in folderKey and by
            // DecimalFormat in formatSize: after "de", 1,572,864 bytes format as "1,5 MB".
            Locale.setDefault(locale)
            val resources = context.resources
            // The configuration is copied so the live one is not changed before
            // updateConfiguration applies it.
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            // updateConfiguration changes the existing Resources in place, which a new
            // configuration context would not.
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    /** The theme's accent colour (the tint of a pressed player button). */
    fun getAccentColor(): Int {
        val value = TypedValue()
        // Without colorAccent the primary colour is used, and without that, black.
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data
        else primaryColor()
    }
}
