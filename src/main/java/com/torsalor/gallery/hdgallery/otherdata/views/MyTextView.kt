/*
 * A plain AppCompat text view, constructible from code or inflated from XML through @JvmOverloads.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
