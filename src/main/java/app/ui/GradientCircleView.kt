/*
 * Draws a color-wheel disc: a sweep gradient through the hues, overlaid with a radial gradient
 * fading from white at the center to transparent at the rim. onSizeChanged computes the geometry
 * and builds both shaders, and onDraw only paints two circles with them, so nothing shows before
 * the first size change.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.view.View

class GradientCircleView(context: Context) : View(context, null, 0, 0) {
    private val sweepPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radialPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Red at both ends lets the sweep close without a seam at its start angle.
     */
    private val gradientColors = intArrayOf(
        Color.RED, Color.MAGENTA, Color.BLUE,
        Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
    )

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, radius, sweepPaint)
        canvas.drawCircle(centerX, centerY, radius, radialPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val xPadding = paddingLeft + paddingRight
        val yPadding = paddingTop + paddingBottom
        // Half the smaller padded side: a 200×120 view with 10px padding on every side gives
        // min(180, 100) / 2 = 50; the center stays at the middle of the full view.
        radius = 0.5f * (if (w - xPadding > h - yPadding) (h - yPadding) else (w - xPadding))
        // When padding exceeds the size, the method returns before the center and shaders are
        // updated, leaving their earlier values.
        if (radius < 0) {
            return
        }
        centerX = w * 0.5f
        centerY = h * 0.5f
        sweepPaint.shader = SweepGradient(centerX, centerY, gradientColors, null)
        radialPaint.shader = RadialGradient(
            centerX, centerY, radius, Color.WHITE,
            0x00FFFFFF, Shader.TileMode.CLAMP
        )
    }
}
