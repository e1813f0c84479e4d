/*
 * Draws a semi-transparent ring at currentPoint; assigning currentPoint invalidates the view so
 * the ring moves there on the next draw.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import androidx.core.content.ContextCompat
import com.torsalor.gallery.hdgallery.R

class PointerView(context: Context?) : View(context, null, 0, 0) {
    /**
     * Read once in init as the stroke width; later changes only alter the drawn radius, 0.66 ×
     * value, so 8 gives a 5.28 radius with an 8px stroke.
     */
    var pointerRadius = 8f
    private val paint: Paint
    var currentPoint = PointF()
        set(point) {
            field = point
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(
            currentPoint.x,
            currentPoint.y,
            pointerRadius * 0.66f,
            paint
        )
    }

    init {
        setAlpha(0.5f)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The !! throws on a null context even though the constructor accepts one.
        paint.color = ContextCompat.getColor(context!!, R.color.colorPointer)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = pointerRadius
    }
}
