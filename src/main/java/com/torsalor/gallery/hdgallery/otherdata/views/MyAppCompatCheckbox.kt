/*
 * A plain AppCompat checkbox whose @JvmOverloads constructors serve both code (Context) and XML
 * inflation (Context, AttributeSet).
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class MyAppCompatCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs)
