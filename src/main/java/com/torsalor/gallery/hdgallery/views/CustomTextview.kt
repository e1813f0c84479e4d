/*
 * A plain AppCompatTextView under its own name; the overloads let XML inflate it.
 */
package com.torsalor.gallery.hdgallery.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomTextview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
