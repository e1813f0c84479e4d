/*
 * Lays its colour children out in one horizontal row and keeps two sizes in step with the view.
 * onSizeChanged stores the full width and splits it evenly among colorsCount items.
 * updateItemState sets an item's top and bottom margins to mark it as selected or not. colorsCount
 * must be set before a size change for itemWidth to be computed.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import listeners.ColorPickListener

/**
 * A strip of colours, one child per colour; the selected one is full height, the others are
 * shrunk. Touches pick [selectedIndex] by x / [itemWidth] and tell [listener].
 */
class LineColorPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField
    var pickerWidth = 0
    @JvmField
    var itemWidth = 0
    @JvmField
    var colors = ArrayList<Int>()
    @JvmField
    var colorsCount = 0
    @JvmField
    var selectedIndex = -1
    @JvmField
    var listener: ColorPickListener? = null

    /**
     * Four density-independent pixels in whole pixels: on a density of 2.0, a shrunk item loses 8
     * px at the top and 8 px at the bottom.
     */
    private val stripeMargin = (4 * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        pickerWidth = w
        if (colorsCount != 0) {
            // Integer division drops the remainder: 320 px over 6 colours gives 53, leaving 2 px
            // past the last item.
            itemWidth = w / colorsCount
        }
    }

    /** Shrinks the item at [index] (an unselected colour) or gives it the full height (the selected one). */
    fun updateItemState(index: Int, shouldShrink: Boolean) {
        val item = getChildAt(index) ?: return
        val params = item.layoutParams as ViewGroup.MarginLayoutParams
        val margin = if (shouldShrink) stripeMargin else 0
        params.topMargin = margin
        params.bottomMargin = margin
        item.layoutParams = params
    }
}
