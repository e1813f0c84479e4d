/*
 * Scans the fragment's directory list for crowded folders under /Android/data and saves them as
 * excluded folders in AppConfig. Paths are made relative to internal storage and every cumulative
 * prefix is counted. The crowded prefixes are then narrowed to the deepest ones, and each one left
 * that exists on disk is added.
 */
package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import files.FileUtils
import utils.ToastUtils
import config.AppConfig
import app.gallery.media.SettingsProvider
import java.io.File

internal class AlbumScanAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
) : Function0<Unit> {
    // Excludes folders under /Android/data that hold more than 50 of the listed directories
    public override fun invoke() {
        try {
            val externalStorageDirectory: String =
                ToastUtils.getInternalStoragePath(this.activity)
            val countedPrefixes: ArrayList<String> = ArrayList()
            val excludedPrefixes: ArrayList<String> = ArrayList()
            // Paths outside the storage root keep their full form, since removePrefix leaves them
            // unchanged.
            val paths: MutableList<String> = this.fragment.directories
                .map { it.path.removePrefix(externalStorageDirectory) }
                .toMutableList()
            for (path in paths) {
                val parts: List<String> = path.split("/")
                var prefix = ""
                for (part in parts) {
                    // Prefixes end in a slash: /Android/data/a/b yields /, /Android/,
                    // /Android/data/, /Android/data/a/ and /Android/data/a/b/.
                    prefix = prefix + part + "/"
                    // countedPrefixes holds prefixes already counted, so each prefix is counted at most
                    // once.
                    if (!countedPrefixes.contains(prefix)) {
                        // The match is case-sensitive and needs the trailing slash, so a path
                        // never counts toward its own last prefix.
                        val count: Int = paths.count { it.startsWith(prefix, false) }
                        if (count > 50 && prefix.startsWith("/Android/data", true)) {
                            excludedPrefixes.add(prefix)
                        }
                    }
                    countedPrefixes.add(prefix)
                }
            }
            // Keeps only the deepest crowded prefixes: if /Android/data/ and /Android/data/a/ both
            // qualify, the first is dropped.
            val nestedPrefixes: List<String> = excludedPrefixes.filter { candidate ->
                candidate == "/" || excludedPrefixes.any { it != candidate && it.startsWith(candidate, false) }
            }
            excludedPrefixes.removeAll(nestedPrefixes)
            val storagePath: String =
                SettingsProvider.getConfig(this.activity).getSecondaryStoragePath()
            for (dir in excludedPrefixes) {
                val file: File = File(
                    externalStorageDirectory + "/" + dir)
                val absolutePath: String = file.absolutePath
                if (FileUtils.doesPathExist(
                        this.activity, absolutePath,
                        storagePath)
                ) {
                    val appConfig: AppConfig = SettingsProvider.getConfig(
                        this.activity)
                    val excludedPath: String =
                        file.absolutePath
                    appConfig.addExcludedFolder(excludedPath)
                }
            }
        } catch (unused: Exception) {
        }
    }
}
