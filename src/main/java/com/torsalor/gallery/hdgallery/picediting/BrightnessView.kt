/*
 * Each setBright call stores the value and pushes it into a PublishSubject. The stream maps it to
 * a ColorMatrixColorFilter built from brightnessMatrix and hands that filter to a DispatchAdapter,
 * which is subscribed once at construction. EditActivity reads bright and brightnessMatrix to
 * apply the same change to the pixels when saving.
 */
package com.torsalor.gallery.hdgallery.picediting

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import editor.DispatchAdapter
import io.reactivex.subjects.PublishSubject

/**
 * Shows the picture with its brightness changed: each value given to [setBright] (0 leaves the
 * picture as it is) becomes a colour filter on the way through an Rx stream.
 */
class BrightnessView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Offsets are in channel units: bright 30 turns red 100, green 150 and blue 200 into 130, 180
     * and 230, and leaves alpha as it was.
     */
    companion object {
        /** Adds [bright] to the red, green and blue of every pixel. */
        @JvmStatic
        fun brightnessMatrix(bright: Float): ColorMatrix = ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, bright,
                0f, 1f, 0f, 0f, bright,
                0f, 0f, 1f, 0f, bright,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    var bright = 0f
        private set

    private val values = PublishSubject.create<Float>()

    init {
        values.map { ColorMatrixColorFilter(brightnessMatrix(it)) }.subscribe(DispatchAdapter(0, this))
    }

    fun setBright(value: Float) {
        bright = value
        values.onNext(value)
    }
}
