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
            val arrayList2: ArrayList<String> = ArrayList()
            val arrayList3: ArrayList<String> = ArrayList()
            val paths: MutableList<String> = this.fragment.directories
                .map { it.path.removePrefix(externalStorageDirectory) }
                .toMutableList()
            for (path in paths) {
                // Builds each ancestor prefix with a trailing slash, e.g. "a/b" gives "a/" then
                // "a/b/".
                val parts: List<String> = path.split("/")
                var temp = ""
                for (part in parts) {
                    temp = temp + part + "/"
                    // arrayList2 holds prefixes already counted, so each prefix is counted at most
                    // once.
                    if (!arrayList2.contains(temp)) {
                        val count: Int = paths.count { it.startsWith(temp, false) }
                        // The count match is case-sensitive, the /Android/data test is not; a
                        // prefix needs over 50 matching paths.
                        if (count > 50 && temp.startsWith("/Android/data", true)) {
                            arrayList3.add(temp)
                        }
                    }
                    arrayList2.add(temp)
                }
            }
            // Drops "/" and any candidate that prefixes another, keeping the deepest, e.g.
            // /Android/data/x/ goes when /Android/data/x/y/ exists.
            val collection: List<String> = arrayList3.filter { temp2 ->
                temp2 == "/" || arrayList3.any { it != temp2 && it.startsWith(temp2, false) }
            }
            arrayList3.removeAll(collection)
            val storagePath: String =
                SettingsProvider.getConfig(this.activity).getSecondaryStoragePath()
            for (dir in arrayList3) {
                val file: File = File(
                    externalStorageDirectory + "/" + dir)
                val absolutePath1: String = file.absolutePath
                // Only paths that doesPathExist confirms are added to the excluded folders.
                if (FileUtils.doesPathExist(
                        this.activity, absolutePath1,
                        storagePath)
                ) {
                    val appConfig: AppConfig = SettingsProvider.getConfig(
                        this.activity)
                    val absolutePath2: String =
                        file.absolutePath
                    appConfig.addExcludedFolder(absolutePath2)
                }
            }
        } catch (unused: Exception) {
        }
    }
}
