package app.listener

import androidx.recyclerview.widget.RecyclerView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment

class PhotoStripeScrollAction(
    private val fragment: PhotoViewpagerFragment,
    private val itemWidth: Int,
    private val stripeWidth: Int,
    private val paths: ArrayList<String>
) : (Int, Int) -> Unit {
    override fun invoke(position: Int, itemLeft: Int) {
        // Taps are ignored while in fullscreen.
        if (fragment.isFullscreen) return
        val v = fragment.mView
        val stripe = v.findViewById<RecyclerView>(R.id.photo_portrait_stripe)
        // Center the tapped thumbnail in the stripe
        stripe.smoothScrollBy(itemWidth / 2 + itemLeft - stripeWidth / 2, 0)
        // paths[position] throws if position is out of range. The view refreshes only when the path differs,
        // so tapping the current item changes nothing.
        val path = paths[position]
        if (path != fragment.currentPath) {
            fragment.currentPath = path
            fragment.onPathChanged()
            fragment.refreshView(true)
        }
    }
}
