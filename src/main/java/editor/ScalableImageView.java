/*
 * Zoomable image view that adds nothing to ImageViewTouch; the constructor taking attributes lets
 * layouts inflate it.
 */
package editor;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** The editor's zoomable picture view (filter mode), an ImageViewTouch. */
public class ScalableImageView extends ImageViewTouch {
    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
