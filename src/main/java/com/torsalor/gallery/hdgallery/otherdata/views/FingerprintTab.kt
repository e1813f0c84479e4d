package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The fingerprint tab; its settings link opens the system settings. */
class FingerprintTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs)
