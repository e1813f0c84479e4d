package com.torsalor.gallery.hdgallery.picediting

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.GlideException
import w3.g_2
import x3.h_2

class BitmapLoadListener(val activity: EditActivity) : g_2<Bitmap> {

    /**
     * Load failures are ignored and the toString result is discarded.
     */
    override fun m(e: GlideException?, model: Any?, target: h_2<Bitmap>?) {
        e.toString()
    }

    override fun a(resource: Bitmap?, model: Any?, target: h_2<Bitmap>?, dataSource: g3.a_2?) {

    }
}
