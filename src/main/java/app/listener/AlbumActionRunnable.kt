/*
 * Changes the column count of the album fragment's two directory grids, or queues a
 * ScreenSizeChecker on BackgroundExecutor, depending on the action code given at construction.
 * Both column branches update directoriesGrid and then directoriesGridMain. Each writes the new
 * span count to AppConfig and ends with columnCountChanged, so the fragment reacts only after both
 * grids and the saved count are set.
 */
package app.listener

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import com.torsalor.gallery.hdgallery.fragment.ScreenSizeChecker
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import app.gallery.media.SettingsProvider
import config.AppConfig

internal class AlbumActionRunnable(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
    private val action: Int,
) : Runnable {
    // 0 adds a column, 1 removes a column, anything else runs the fragment's background check
    override fun run() {
        if (action != 0) {
            if (action != 1) {
                BackgroundExecutor.execute(ScreenSizeChecker(this.activity, this.fragment))
                return
            }
            // The floor is checked on the saved count, not on the grids. At 1 nothing changes, so
            // removing never drops below one column, and adding checks no upper bound.
            if (SettingsProvider.getConfig(this.activity).getDirColumnCount() != 1) {
                val appConfig: AppConfig = SettingsProvider.getConfig(this.activity)
                val gridManager = this.fragment.directoriesGrid.layoutManager as MyGridLayoutManager
                gridManager.spanCount = gridManager.spanCount - 1
                appConfig.setDirColumnCount(gridManager.spanCount)
                val mainConfig: AppConfig = SettingsProvider.getConfig(this.activity)
                val mainManager = this.fragment.directoriesGridMain.layoutManager as MyGridLayoutManager
                mainManager.spanCount = mainManager.spanCount - 1
                // The saved count is written twice, so the main grid's value is the one kept:
                // spans of 3 and 4 become 2 and 3, leaving 3 saved.
                mainConfig.setDirColumnCount(mainManager.spanCount)
                this.fragment.columnCountChanged()
                return
            }
            return
        }
        val appConfig: AppConfig = SettingsProvider.getConfig(this.activity)
        val gridManager = this.fragment.directoriesGrid.layoutManager as MyGridLayoutManager
        gridManager.spanCount = gridManager.spanCount + 1
        appConfig.setDirColumnCount(gridManager.spanCount)
        val mainConfig: AppConfig = SettingsProvider.getConfig(this.activity)
        val mainManager = this.fragment.directoriesGridMain.layoutManager as MyGridLayoutManager
        mainManager.spanCount = mainManager.spanCount + 1
        mainConfig.setDirColumnCount(mainManager.spanCount)
        this.fragment.columnCountChanged()
    }
}
