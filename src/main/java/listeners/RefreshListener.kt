/*
 * Maps a pull-to-refresh gesture to a reload of the list that kind names. Kind 9 needs a
 * PhotoFragment target.
 */
package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

/**
 * Pull-to-refresh answer shared by several lists; [kind] picks the list. Kind 9: the Photos tab
 * reloads its media.
 */
class RefreshListener(private val kind: Int, private val target: Any) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            // Every other kind falls through the when and does nothing.
            9 -> (target as PhotoFragment).reloadItems()
        }
    }
}
