/*
 * Syncs the portrait thumbnail stripe with the current photo: it scrolls the stripe, marks the
 * current thumbnail as selected and shows the wrapper, which stays fully transparent in
 * fullscreen.
 */
package app.listener

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import app.gallery.ui.PortraitPhotoAdapter

class PhotoStripeUpdateAction(
    private val fragment: PhotoViewpagerFragment,
    private val currentIndex: Int,
    private val currentPathOffset: Int,
    private val stripeWidthPx: Int,
    private val adapter: PortraitPhotoAdapter
) : () -> Unit {
    override fun invoke() {
        val v = fragment.mView
        val stripe = v.findViewById<RecyclerView>(R.id.photo_portrait_stripe)
        // Scrolls by the index distance times the width: index 5, offset 2 and a width of 120 px
        // give 360 px forward.
        stripe.scrollBy((currentIndex - currentPathOffset) * stripeWidthPx, 0)

        val adapterWithStripe = adapter
        // This check skips the full redraw when the thumbnail is already selected.
        if (adapterWithStripe.selectedPosition != currentIndex) {
            adapterWithStripe.selectedPosition = currentIndex
            adapterWithStripe.notifyDataSetChanged()
        }

        val wrapper = v.findViewById<RelativeLayout>(R.id.photo_portrait_stripe_wrapper)
        wrapper.visibility = View.VISIBLE
        if (fragment.isFullscreen) wrapper.alpha = 0f
    }
}
