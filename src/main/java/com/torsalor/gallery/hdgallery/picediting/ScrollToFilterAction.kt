package com.torsalor.gallery.hdgallery.picediting

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.R
import editor.FilterItem
import java.util.ArrayList

class ScrollToFilterAction(val activity: EditActivity, val filterItems: ArrayList<FilterItem>, val scrollDistance: Int) : (Any?) -> Unit {

        override fun invoke(position: Any?) {
            // Throws ClassCastException unless position is a Number.
            val selectedIndex = (position as Number).toInt()
            val layoutManager = activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list).layoutManager as LinearLayoutManager
            val filterItem = filterItems[selectedIndex]
            activity.applyFilter(filterItem)

            // Scans children from last to first; -1 stands for no matching view.
            val lastVisibleItemView = layoutManager.R0(layoutManager.x() - 1, -1, true, false)
            val lastVisibleItem = if (lastVisibleItemView == null) -1 else RecyclerView.m_2.H(lastVisibleItemView)
            // A selection at the trailing edge scrolls forward by scrollDistance to reveal the
            // next items.
            if (selectedIndex == lastVisibleItem || selectedIndex == layoutManager.P0()) {
                activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list).smoothScrollBy(scrollDistance, 0)
            } else {

                val firstVisibleItemView = layoutManager.R0(0, layoutManager.x(), true, false)
                val firstVisibleItem = if (firstVisibleItemView == null) -1 else RecyclerView.m_2.H(firstVisibleItemView)
                // A selection at the leading edge scrolls back by the same distance.
                if (selectedIndex == firstVisibleItem || selectedIndex == layoutManager.O0()) {
                    activity.findViewById<MyRecyclerView>(R.id.bottom_actions_filter_list).smoothScrollBy(-scrollDistance, 0)
                }
            }
        }
}
