/*
 * Turns raw touches and scroll deltas into coarse events for two optional listeners. Touches go
 * through a ScaleGestureDetector only while zoomListener is set. The pinch scale is multiplied up
 * across events, so each crossing of 1.25 or 0.8 fires one zoom step and starts the product again;
 * one long pinch can fire several steps. Scroll deltas from RecyclerView's own callback are
 * reduced to a direction, and only a change of direction is reported.
 */
package com.torsalor.gallery.hdgallery.otherdata.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that reports a pinch to its [zoomListener] and the direction of a scroll to its
 * [scrollListener].
 */
open class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** Pinch: spreading the fingers zooms in (fewer columns), pinching them together zooms out. */
    interface ZoomListener {
        fun zoomIn()
        fun zoomOut()
    }

    /** Scrolling: onScrollUp while the content moves up (the list is read further), onScrollDown back. */
    interface ScrollListener {
        fun onScrollUp()
        fun onScrollDown()
    }

    var zoomListener: ZoomListener? = null
    var scrollListener: ScrollListener? = null

    // Scale gathered since the last reported step of the current pinch
    private var currentScale = 1f
    // 1 after an upward scroll was reported, -1 after a downward one, 0 before any
    private var lastDirection = 0

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            currentScale = 1f
            // Returning false when no zoom listener is set makes the detector drop the rest of
            // this gesture.
            return zoomListener != null
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val listener = zoomListener ?: return false
            // Factors multiply: 1.1 then 1.15 gives 1.265, above 1.25, so zoomIn fires once and
            // the count restarts at 1.
            currentScale *= detector.scaleFactor
            if (currentScale > ZOOM_IN_THRESHOLD) {
                currentScale = 1f
                listener.zoomIn()
            } else if (currentScale < ZOOM_OUT_THRESHOLD) {
                currentScale = 1f
                listener.zoomOut()
            }
            return true
        }
    })

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val listener = scrollListener ?: return
                // Scrolls of 10, 5, then -3 pixels call onScrollUp once and onScrollDown once; dx
                // is ignored.
                if (dy > 0 && lastDirection != 1) {
                    lastDirection = 1
                    listener.onScrollUp()
                } else if (dy < 0 && lastDirection != -1) {
                    lastDirection = -1
                    listener.onScrollDown()
                }
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (zoomListener != null) {
            scaleDetector.onTouchEvent(ev)
            // While two fingers pinch, the list does not scroll under them.
            if (scaleDetector.isInProgress) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val ZOOM_IN_THRESHOLD = 1.25f
        private const val ZOOM_OUT_THRESHOLD = 0.8f
    }
}
