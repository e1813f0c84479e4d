package app.listener

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment

/**
 * Each make() call returns a new PhotoDecoder instance.
 */
class PhotoDecoderFactory(
    flag: Boolean,
    private val fragment: PhotoViewpagerFragment,
    position: Int
) : DecoderFactory<decoders.PhotoDecoder> {
    override fun make(): decoders.PhotoDecoder {
        return decoders.PhotoDecoder()
    }
}
