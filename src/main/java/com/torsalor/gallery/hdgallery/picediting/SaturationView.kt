/*
 * setSaturation stores the percentage and pushes it into a PublishSubject. The stream divides it
 * by 100 and switchMaps through SaturationFilter, which also subscribes as the consumer of the
 * resulting filters. switchMap drops the inner stream of an older value once a newer value
 * arrives, so only the latest value can still emit. EditActivity reads saturation and
 * saturationMatrix to apply the same change to the pixels when saving.
 */
package com.torsalor.gallery.hdgallery.picediting

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import editor.SaturationFilter
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

/**
 * Shows the picture with its saturation changed: [setSaturation] takes a percentage (100 leaves the
 * picture as it is, 0 makes it grey), which an Rx stream turns into a colour filter.
 */
class SaturationView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    companion object {
        @JvmStatic
        fun saturationMatrix(saturation: Float): ColorMatrix = ColorMatrix().apply { setSaturation(saturation / 100f) }
    }

    var saturation = 100f
        private set

    private val values = PublishSubject.create<Float>()

    init {
        val filter = SaturationFilter(this)
        @Suppress("UNCHECKED_CAST")
        values.map { it / 100f }
            .switchMap(filter as Function<Float, Observable<ColorMatrixColorFilter>>)
            .subscribe(filter as Consumer<ColorMatrixColorFilter>)
    }

    fun setSaturation(value: Float) {
        saturation = value
        values.onNext(value)
    }
}
