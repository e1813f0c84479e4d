package app.listener

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory

/**
 * Each make() call builds a new decoder with the same decoderType.
 */
class ImageDecoderFactory(private val decoderType: Int) : DecoderFactory<decoders.ImageDecoder> {
    override fun make() = decoders.ImageDecoder(decoderType)
}
