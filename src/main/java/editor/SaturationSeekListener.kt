/*
 * Turns the bar's position into a percentage of its range and sends it to the fragment's
 * saturation view on every change.
 */
package editor

import android.widget.SeekBar
import com.torsalor.gallery.hdgallery.picediting.SaturationFragment

/** Saturation bar: its value is the saturation in percent (the end leaves the picture as it is). */
class SaturationSeekListener(val fragment: SaturationFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The maths is in float: with max 200, progress 50 gives 25 and the end of the bar gives
        // 100.
        fragment.saturationView.setSaturation(progress * 100f / seekBar.max)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
