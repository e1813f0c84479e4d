/*
 * A plain RelativeLayout with no behaviour of its own, inflatable from XML through @JvmOverloads.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class PinTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs)
