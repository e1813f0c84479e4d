/*
 * Supplies the subsampling image view with a fresh PhotoDecoder, built with no arguments, each
 * time make is called.
 */
package app.listener

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import decoders.PhotoDecoder

class PhotoDecoderFactory(
    flag: Boolean,
    private val fragment: PhotoViewpagerFragment,
    position: Int
) : DecoderFactory<PhotoDecoder> {
    override fun make(): PhotoDecoder {
        return PhotoDecoder()
    }
}
