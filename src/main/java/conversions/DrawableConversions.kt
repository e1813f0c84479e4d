/*
 * Gives a bitmap for any drawable: a BitmapDrawable returns its own bitmap, so the result may be
 * shared with the drawable; any other drawable is drawn into a new ARGB_8888 bitmap.
 */
package conversions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The drawable drawn into a bitmap of its intrinsic size (1 px when it has none). */
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable && bitmap != null) return bitmap
    // Drawables with no intrinsic size report -1, which becomes a 1 × 1 bitmap.
    val bitmap = Bitmap.createBitmap(intrinsicWidth.coerceAtLeast(1), intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The drawable's own bounds are changed and stay that way after the call.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
