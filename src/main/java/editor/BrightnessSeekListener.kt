/*
 * Maps the bar's position to a signed brightness value centred on the middle of the bar and sends
 * it to the fragment's brightness view on every change.
 */
package editor

import android.widget.SeekBar
import com.torsalor.gallery.hdgallery.picediting.BrightnessFragment

/** Brightness bar: the middle leaves the picture as it is; each step either side adds or takes one level. */
class BrightnessSeekListener(val fragment: BrightnessFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // With max 200, progress 150 gives 50 and 0 gives -100; an odd max such as 255 centres on
        // 127 by integer division.
        fragment.activity.brightnessView().setBright((progress - seekBar.max / 2).toFloat())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
