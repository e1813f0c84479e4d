/*
 * Handles picking a filter in the bottom filter list. It applies the chosen filter to the
 * activity, then shifts the horizontal list by scrollDistance pixels when the chosen item sits at
 * either visible edge, so that neighbouring filters come into view.
 */
package com.torsalor.gallery.hdgallery.picediting

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.R
import editor.FilterItem
import java.util.ArrayList

class ScrollToFilterAction(val activity: EditActivity, val filterItems: ArrayList<FilterItem>, val scrollDistance: Int) : (Any?) -> Unit {

        override fun invoke(position: Any?) {
            // The position must be a Number; any other type throws ClassCastException, and an
            // index outside filterItems throws too.
            val selectedIndex = (position as Number).toInt()
            val layoutManager = activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list).layoutManager as LinearLayoutManager
            val filterItem = filterItems[selectedIndex]
            activity.applyFilter(filterItem)

            // The last completely visible item; -1 stands for none.
            val lastVisibleItemView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition())
            val lastVisibleItem = if (lastVisibleItemView == null) -1 else layoutManager.getPosition(lastVisibleItemView)
            // Scrolls right if the item is the last visible one, whether fully or partly shown.
            // For example, with items 3 to 7 showing, picking 7 shifts the list by scrollDistance.
            if (selectedIndex == lastVisibleItem || selectedIndex == layoutManager.findLastVisibleItemPosition()) {
                activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list).smoothScrollBy(scrollDistance, 0)
            } else {

                val firstVisibleItemView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                val firstVisibleItem = if (firstVisibleItemView == null) -1 else layoutManager.getPosition(firstVisibleItemView)
                // This is the mirror case: picking the first visible item scrolls left by the same
                // distance, and items in the middle cause no scroll.
                if (selectedIndex == firstVisibleItem || selectedIndex == layoutManager.findFirstVisibleItemPosition()) {
                    activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list).smoothScrollBy(-scrollDistance, 0)
                }
            }
        }
}
