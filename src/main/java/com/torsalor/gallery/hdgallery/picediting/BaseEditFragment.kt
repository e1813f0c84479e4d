package com.torsalor.gallery.hdgallery.picediting

import androidx.fragment.app.Fragment

/** Base of the editor's bottom panels (brightness, saturation). */
open class BaseEditFragment : Fragment()
