/*
 * Builds a new ImageDecoder of the fixed decoderType each time make is called.
 */
package app.listener

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import decoders.ImageDecoder

class ImageDecoderFactory(private val decoderType: Int) : DecoderFactory<ImageDecoder> {
    override fun make() = ImageDecoder(decoderType)
}
