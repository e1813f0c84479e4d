/*
 * A pager adapter over views that callers build: each Tab supplies its page view and the sort that
 * page applies.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import dialogs.SortDialog

/** The pages of a [SortDialog], one per kind of sort, each able to apply its own choice. */
class TabAdapter(@JvmField val items: List<Tab>) : PagerAdapter() {
    interface Tab {
        val view: View
        fun applySort(callback: SortDialog.SortCallback)
    }

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * The page view itself is returned as the page key, which is why isViewFromObject compares by
     * identity; destroyItem removes that same view, and the Tab keeps it for adding again.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = items[position].view
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
