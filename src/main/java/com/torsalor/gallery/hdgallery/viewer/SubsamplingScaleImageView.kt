/*
 * Extends the library's deep-zoom view with a path given as text, a zoomed-out test, optional 1:1
 * double-tap zoom and a two-finger twist that turns the picture by a quarter.
 * setOnImageEventListener keeps the caller's listener and gives the library a wrapper that
 * forwards every callback and, on onReady, applies the 1:1 double-tap scale when it is enabled.
 * onTouchEvent follows the angle between the first two pointers from the second finger down to a
 * finger lifted. A net twist over 45° becomes rotateBy(±90), which sets orientation and tells the
 * listener when it implements the rotation interface.
 */
package com.torsalor.gallery.hdgallery.viewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import kotlin.math.abs
import kotlin.math.atan2

/**
 * The deep-zoom view of the photo page: the library's view plus what the viewer asks of it beyond
 * the library (a path given as text, "zoomed out", 1:1 double-tap zoom, and turning the picture by
 * 90° with a two-finger twist, told to [OnImageEventListener.onImageRotation]).
 */
class SubsamplingScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView(context, attrs) {

    /** The library's listener with the rotation event added. */
    interface OnImageEventListener : com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener {
        /**
         * Receives the step passed to rotateBy, which is +90 or -90 when it comes from a twist.
         */
        fun onImageRotation(degrees: Int)

        /**
         * Empty defaults leave implementers to write only onReady, onImageLoadError and
         * onImageRotation.
         */
        override fun onImageLoaded() {}

        override fun onPreviewLoadError(e: Exception) {}

        override fun onTileLoadError(e: Exception) {}

        override fun onPreviewReleased() {}
    }

    private var rotationEnabled = false
    private var oneToOneZoom = false
    private var eventListener: com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener? = null
    /**
     * Angle in degrees between pointers 0 and 1 when the second finger went down; null while no
     * twist is being followed.
     */
    private var twistStart: Float? = null
    /**
     * Change of that angle since the twist began, renewed on each move with two or more pointers.
     */
    private var twistAngle = 0f

    fun setImage(path: String) = setImage(ImageSource.uri(path))

    fun setRotationEnabled(enabled: Boolean) {
        rotationEnabled = enabled
    }

    /** Double tap zooms to one image pixel per screen pixel. */
    fun setOneToOneZoomEnabled(enabled: Boolean) {
        oneToOneZoom = enabled
    }

    /**
     * The 0.001 margin lets a scale that has settled at minScale, give or take float rounding,
     * count as zoomed out; a view that is not ready counts as zoomed out too.
     */
    fun isZoomedOut(): Boolean = !isReady || scale <= minScale + 0.001f

    override fun setOnImageEventListener(listener: com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener?) {
        eventListener = listener
        super.setOnImageEventListener(if (listener == null) null else object : OnImageEventListener {
            override fun onReady() {
                listener.onReady()
                // Set on each ready rather than in setOneToOneZoomEnabled, so toggling the flag
                // takes effect at the next image load.
                if (oneToOneZoom) setDoubleTapZoomScale(1f)
            }

            override fun onImageLoaded() = listener.onImageLoaded()

            override fun onPreviewLoadError(e: Exception) = listener.onPreviewLoadError(e)

            override fun onImageLoadError(e: Exception) = listener.onImageLoadError(e)

            override fun onTileLoadError(e: Exception) = listener.onTileLoadError(e)

            override fun onPreviewReleased() = listener.onPreviewReleased()

            // The library's interface has no rotation callback, so this is never reached; rotateBy
            // reports straight to eventListener.
            override fun onImageRotation(degrees: Int) {}
        })
    }

    /** Turns the picture by [degrees] (a multiple of 90) and tells the listener. */
    fun rotateBy(degrees: Int) {
        // A negative orientation counts as 0, and the double modulo keeps the result in 0..270: 0
        // + -90 = -90, -90 % 360 = -90, then +360 = 270, and % 360 = 270.
        orientation = ((orientation.coerceAtLeast(0) + degrees) % 360 + 360) % 360
        (eventListener as? OnImageEventListener)?.onImageRotation(degrees)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (rotationEnabled) {
            when (event.actionMasked) {
                // Only the second finger landing starts a twist; a third finger does not restart
                // it.
                MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                    twistStart = angle(event)
                    twistAngle = 0f
                }
                MotionEvent.ACTION_MOVE -> twistStart?.let { if (event.pointerCount >= 2) twistAngle = angle(event) - it }
                MotionEvent.ACTION_POINTER_UP -> twistStart?.let {
                    twistStart = null
                    // Wraps the angle into -180..179 so that a small twist in the other sense is
                    // not read as a large turn: 350 gives (350 + 540) % 360 = 170, then -180 =
                    // -10.
                    val turn = ((twistAngle % 360) + 540) % 360 - 180
                    // One lift gives at most one quarter turn; since screen y points down, a
                    // positive angle is a clockwise twist.
                    if (abs(turn) > 45) rotateBy(if (turn > 0) 90 else -90)
                }
            }
        }
        // Touches always reach the library as well, so panning and pinching carry on during a
        // twist.
        return super.onTouchEvent(event)
    }

    /**
     * Angle of the line from pointer 0 to pointer 1, in -180..180 degrees.
     */
    private fun angle(event: MotionEvent): Float = Math.toDegrees(
        atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())
    ).toFloat()
}
