/*
 * Saturation editing screen for EditActivity. When its view is created, it puts the activity into
 * saturation mode, hides the main zoomable image and shows the activity's saturation preview
 * loaded with the current bitmap. Slider changes go to a SaturationSeekListener that is given this
 * fragment. The back button shows the main image again and resets the preview's saturation to 100.
 */
package com.torsalor.gallery.hdgallery.picediting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import com.torsalor.gallery.hdgallery.R
import editor.SaturationSeekListener
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.util.LinkedHashMap

class SaturationFragment : BaseEditFragment() {

    lateinit var mainView: View
    lateinit var saturationView: SaturationView

    /**
     * Cleared whenever the view is destroyed, so nothing in it outlives one view.
     */
    val cache: LinkedHashMap<Int, View> = LinkedHashMap();
    lateinit var mSeekBar: SeekBar
    lateinit var activity: EditActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.fragment_edit_image_saturation, null)
        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity is fetched here rather than in onCreateView, so it is only available once
        // the view exists, which is before the reset listener can be clicked.
        activity = requireActivity() as EditActivity
        mSeekBar = view.findViewById(R.id.seekBar)
        // Looked up on mainView, not view, so both must be the same inflated layout.
        val backButton = mainView.findViewById<ImageView>(R.id.back_to_main)
        // Kept in a field so code holding this fragment can reach the preview without going
        // through the activity.
        saturationView  =activity.saturationView()
        backButton.setOnClickListener(ResetSaturationClickListener());
        mSeekBar.setOnSeekBarChangeListener(SaturationSeekListener(this))

        activity.currentMode = activity.saturationMode
        activity.mainImageView().setImageBitmap(activity.currentBitmap)
        activity.mainImageView().setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        activity.mainImageView().setVisibility(View.GONE)
        activity.saturationView().setImageBitmap(activity.currentBitmap)
        activity.saturationView().setVisibility(View.VISIBLE)
        // Starts the slider at its maximum, rather than at the midpoint used for brightness.
        mSeekBar.progress = mSeekBar.max

    }

    inner class ResetSaturationClickListener : View.OnClickListener {
        /**
         * Unlike the brightness reset, this listener does not change currentMode.
         */
        override fun onClick(v: View) {
            activity.mainImageView().visibility = View.VISIBLE
            activity.saturationView().visibility = View.GONE
            activity.saturationView().setSaturation(100.0f)
        }
    }
}
