package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows a path as its folder names, "storage > emulated > 0 > DCIM", cut at the start when too long. */
class Breadcrumbs @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.START
    }

    fun setBreadcrumb(fullPath: String) {
        text = fullPath.split('/').filter { it.isNotEmpty() }.joinToString(" > ")
    }
}
