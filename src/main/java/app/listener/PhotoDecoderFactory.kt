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
) : DecoderFactory<j5.PhotoDecoder> {
    override fun make(): j5.PhotoDecoder {
        return j5.PhotoDecoder()
    }
}
