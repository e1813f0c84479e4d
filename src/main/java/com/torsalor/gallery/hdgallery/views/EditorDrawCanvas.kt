/*
 * Provides a freehand drawing view. Each single-finger stroke is built as a path smoothed with
 * quadratic curves, and when the finger lifts it is stored with its colour and width in
 * completedPaths. onDraw paints the optional background bitmap, then every finished path in
 * insertion order, then the stroke in progress. All of them use one shared Paint whose colour and
 * width are reset for each path. The pen starts with the colour from SettingsProvider and a width
 * of 40, and getBitmap renders the whole view over white.
 */
package com.torsalor.gallery.hdgallery.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.gallery.media.SettingsProvider
import models.PaintOptions
import java.util.LinkedHashMap

class EditorDrawCanvas(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var backgroundBitmap: Bitmap? = null
    @JvmField
    val completedPaths = LinkedHashMap<Path, PaintOptions>()
    private var currentPath = Path()
    /**
     * Belongs to the stroke in progress; after each stroke a new copy replaces it, so setColor
     * never recolours strokes already stored.
     */
    private var currentStyle = PaintOptions(SettingsProvider.get(context).paintColor(), 40.0f)
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var multiTouch = false
    private val paint = Paint()

    init {
        paint.color = SettingsProvider.get(context).paintColor()
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 40.0f
        paint.isAntiAlias = true
    }

    /**
     * Needs a laid-out view, because createBitmap rejects a width or height of 0; draw() runs
     * onDraw, so the background bitmap and all paths land on top of the white fill.
     */
    fun getBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            draw(this)
        }
        return bitmap
    }

    /** The pen's colour from the next stroke on. */
    fun setColor(color: Int) {
        currentStyle.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        backgroundBitmap?.let {
            canvas.drawBitmap(it, 0.0f, 0.0f, null)
        }
        with(paint) {
            for ((key, value) in completedPaths.entries) {
                color = value.color
                strokeWidth = value.strokeWidth
                canvas.drawPath(key, this)
            }
            color = currentStyle.color
            strokeWidth = currentStyle.strokeWidth
            canvas.drawPath(currentPath, this)
        }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture clears the multi-touch flag and restarts the current path at
                // the touch point.
                multiTouch = false
                downX = x
                downY = y
                currentPath.reset()
                currentPath.moveTo(x, y)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!multiTouch) {
                    currentPath.lineTo(lastX, lastY)
                    // A tap without movement still leaves a visible dot
                    if (downX == lastX && downY == lastY) {
                        currentPath.apply {
                            lineTo(lastX, lastY + 2.0f)
                            lineTo(lastX + 1.0f, lastY + 2.0f)
                            lineTo(lastX + 1.0f, lastY)
                        }
                    }
                }
                // Even after a second finger came down, the path drawn up to that moment is stored
                // when the gesture ends.
                completedPaths[currentPath] = currentStyle
                currentPath = Path()
                currentStyle = PaintOptions(currentStyle.color, currentStyle.strokeWidth)
            }
            // Each move draws a curve towards the midpoint between the last and new points, with
            // the last point as control. For example, moving from (0,0) to (10,4) curves to (5,2),
            // which rounds off corners.
            MotionEvent.ACTION_MOVE -> { if (event.pointerCount == 1 && !multiTouch) { currentPath.quadTo(
                lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f)
                lastX = x
                lastY = y }
            }
            // A second finger freezes the stroke, and moves are ignored until the gesture ends.
            MotionEvent.ACTION_POINTER_DOWN -> multiTouch = true
        }
        // Redraws after every event and returns true so this view keeps receiving the rest of the
        // gesture.
        invalidate()
        return true
    }
}
