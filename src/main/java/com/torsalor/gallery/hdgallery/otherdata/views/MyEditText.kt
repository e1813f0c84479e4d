/*
 * A plain AppCompat edit text, constructible from code or inflated from XML through @JvmOverloads.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
