/*
 * A plain ViewPager, constructible from code or inflated from XML through @JvmOverloads
 * constructors.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
