/*
 * A RelativeLayout carrying one public scrollView field, which is null until a caller assigns it
 * and is exposed to Java as a bare field by @JvmField.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The pattern tab; while the pattern is drawn, [scrollView] around it is kept from scrolling. */
class PatternTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    @JvmField
    var scrollView: MyScrollView? = null
}
