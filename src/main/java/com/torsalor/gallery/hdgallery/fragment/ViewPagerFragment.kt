package com.torsalor.gallery.hdgallery.fragment

import android.content.Context
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import models.DataModel
import kotlin.math.abs

/**
 * One page of the full-screen viewer: shows the medium given in the "medium" argument and tells
 * [listener] (the viewer) about taps, long presses, a swipe down to close and a path to open.
 */
abstract class ViewPagerFragment : Fragment() {
    interface Listener {
        fun onTap()

        fun onLongPress()

        fun onDismiss()

        fun openPath(path: String)
    }

    @JvmField
    var listener: Listener? = null

    /** Full screen (no bars, no controls); the viewer sets it on every live page. */
    open var isFullscreen: Boolean = false

    private var touchDownX = 0f
    private var touchDownY = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (listener == null) listener = context as? Listener
    }

    /** The medium of this page, from the arguments. */
    protected fun argumentMedium(): DataModel? = arguments?.getSerializable("medium") as? DataModel

    /** A vertical swipe down over a third of the page height closes the viewer. */
    protected fun handleSwipe(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.rawX
                touchDownY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val dy = event.rawY - touchDownY
                val height = view?.height ?: 0
                if (height > 0 && dy > height / 3f && abs(event.rawX - touchDownX) < dy / 2) {
                    listener?.onDismiss()
                }
            }
        }
    }
}
