/*
 * Rebuilds the album fragment's two directory grids after a view change. It refreshes the options
 * menu and sets span count and orientation on both grid managers from the saved view type. Then it
 * detaches both adapters and has the fragment update its layout and redraw its directory list.
 */
package app.listener

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import app.gallery.media.SettingsProvider

internal class AlbumResetAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
) : Function0<Unit> {
    public override fun invoke() {
        this.activity.invalidateOptionsMenu()
        // View type 1 uses the saved column count; requireActivity throws if the fragment is
        // detached.
        if (SettingsProvider.getConfig(this.fragment.requireActivity() as MainActivity).getDirViewType() == 1) {
            val mainActivity: MainActivity =
                this.fragment.requireActivity() as MainActivity
            val mainManager = this.fragment.directoriesGridMain.layoutManager as MyGridLayoutManager
            mainManager.setOrientation(1)
            val gridManager = this.fragment.directoriesGrid.layoutManager as MyGridLayoutManager
            gridManager.setOrientation(1)
            // A saved count of 0 is read as one column, so 0 gives 1 and 4 gives 4; both grids get
            // the same value.
            mainManager.spanCount =
                if (SettingsProvider.getConfig(mainActivity).getDirColumnCount() == 0) 1 else
                    SettingsProvider.getConfig(mainActivity).getDirColumnCount()
            gridManager.spanCount =
                if (SettingsProvider.getConfig(mainActivity).getDirColumnCount() != 0) SettingsProvider.getConfig(mainActivity)
                    .getDirColumnCount() else 1
        } else {
            // Any other view type forces one column and drops the fragment's zoomListener.
            val mainManager = this.fragment.directoriesGridMain.layoutManager as MyGridLayoutManager
            mainManager.spanCount = 1
            mainManager.setOrientation(1)
            val gridManager = this.fragment.directoriesGrid.layoutManager as MyGridLayoutManager
            gridManager.spanCount = 1
            gridManager.setOrientation(1)
            val dimension: Float =
                this.fragment.resources.getDimension(R.dimen.small_margin)
            this.fragment.zoomListener = null
        }
        // Both adapters are cleared before updateLayout and showDirectories, so neither grid keeps
        // the adapter set up for the old layout.
        this.fragment.directoriesGrid.setAdapter(null)
        this.fragment.directoriesGridMain.setAdapter(null)
        this.fragment.updateLayout()
        this.fragment.showDirectories("", this.fragment.directories)
    }
}
