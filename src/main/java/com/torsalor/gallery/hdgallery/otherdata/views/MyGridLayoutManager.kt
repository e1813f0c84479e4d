/*
 * Code-built instances get one span; the four-argument constructor is the one RecyclerView calls
 * through reflection when a layout names this manager in XML.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/** The grids' layout manager; from XML (app:layoutManager) it reads spanCount and orientation. */
class MyGridLayoutManager : GridLayoutManager {
    constructor(context: Context) : super(context, 1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)
}
