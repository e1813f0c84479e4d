/*
 * Decodes tiles of a large picture for the deep-zoom view by forwarding every call to one Skia
 * region decoder, which keeps the opened source between calls.
 */
package decoders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder

/** Tile decoder of the deep-zoom view: decodes the parts of a large picture shown at a time. */
class PhotoDecoder : ImageRegionDecoder {
    private val decoder = SkiaImageRegionDecoder(Bitmap.Config.ARGB_8888)

    /**
     * Opens the source and returns its full size in pixels; it comes before any region is decoded.
     */
    override fun init(context: Context, uri: Uri): Point = decoder.init(context, uri)

    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap = decoder.decodeRegion(sRect, sampleSize)

    override fun isReady(): Boolean = decoder.isReady

    override fun recycle() = decoder.recycle()
}
