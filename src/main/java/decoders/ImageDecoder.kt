/*
 * Decodes a whole picture for the deep-zoom view by handing the call to the library's Skia
 * decoder; this class only fixes the bitmap format.
 */
package decoders

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder

/**
 * Whole-image decoder of the deep-zoom view. [degrees] is the picture's EXIF rotation; the view
 * turns the decoded bitmap itself (its orientation is set to it), so the pixels stay as stored.
 */
class ImageDecoder(val degrees: Int) : com.davemorrissey.labs.subscaleview.decoder.ImageDecoder {
    /**
     * ARGB_8888 keeps full colour and alpha at four bytes per pixel.
     */
    private val decoder = SkiaImageDecoder(Bitmap.Config.ARGB_8888)

    override fun decode(context: Context, uri: Uri): Bitmap = decoder.decode(context, uri)
}
