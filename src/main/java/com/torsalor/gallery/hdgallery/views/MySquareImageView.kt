/*
 * Keeps thumbnails square by measuring with the width spec in both directions.
 */
package com.torsalor.gallery.hdgallery.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A thumbnail as high as it is wide. */
class MySquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // heightMeasureSpec is dropped, so the height always equals the measured width and a fixed
        // layout height has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
