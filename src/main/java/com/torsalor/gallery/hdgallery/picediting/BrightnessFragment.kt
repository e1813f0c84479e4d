/*
 * Brightness editing screen for EditActivity. When its view is created, it switches the activity
 * into brightness mode, hides the main zoomable image and shows the activity's brightness preview
 * loaded with the current bitmap. Slider changes go to a BrightnessSeekListener that is given this
 * fragment. The back button returns to the main image and sets the preview's brightness back to
 * zero.
 */
package com.torsalor.gallery.hdgallery.picediting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import com.torsalor.gallery.hdgallery.R
import editor.BrightnessSeekListener
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.util.LinkedHashMap

class BrightnessFragment : BaseEditFragment() {

    var mainView: View? = null
    lateinit var mSeekBar: SeekBar
    lateinit var activity: EditActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_edit_image_brightness, null)
        activity = requireActivity() as EditActivity
        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSeekBar = view.findViewById(R.id.seekBar)
        // Relies on activity already being set, which holds because onCreateView always runs
        // before onViewCreated.
        activity.currentBrightnessView = activity.brightnessView()
        view.findViewById<ImageView>(R.id.back_to_main).setOnClickListener(ResetBrightnessClickListener())
        mSeekBar.setOnSeekBarChangeListener(BrightnessSeekListener(this))
        //open screen thi reset screen hien tai
        activity.currentMode = activity.brightnessMode
        // The main image gets the current bitmap and is fitted to the screen before it is hidden,
        // so it is ready when the reset listener shows it again.
        activity.mainImageView().setImageBitmap(activity.currentBitmap)
        activity.mainImageView().setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        activity.mainImageView().setVisibility(View.GONE)
        activity.brightnessView().setImageBitmap(activity.currentBitmap)
        activity.brightnessView().setVisibility(View.VISIBLE)
        // Starts the slider at its midpoint, for example 50 when max is 100, so the thumb can move
        // either way.
        mSeekBar.progress = mSeekBar.max / 2
    }

    inner class ResetBrightnessClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Mode 0 leaves brightness mode, the main image is shown again and the preview's
            // brightness is set back to 0.0.
            activity.currentMode = 0
            activity.mainImageView().visibility = View.VISIBLE
            activity.brightnessView().visibility = View.GONE
            activity.brightnessView().setBright(0.0f)
        }
    }

    val cache: LinkedHashMap<Int, View> = LinkedHashMap();
}
