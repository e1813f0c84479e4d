/*
 * A RecyclerView adapter for a row of photo thumbnails given as path strings. Each bind sizes the
 * cell, strokes the selected entry and loads the image with Glide. Non-empty entries are also
 * cached by position and given a click listener. Empty strings are still bound but stay
 * unclickable and never get the stroke.
 */
package app.gallery.ui

import paths.PathUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.torsalor.gallery.hdgallery.R
import kotlinx.android.synthetic.main.portrait_photo_item.view.*
import java.util.HashMap

class PortraitPhotoAdapter(context: Context, val photos: ArrayList<String>,
                           val defaultWidth: Int, @JvmField val onItemClick: ((position: Int, thumbnailSize: Int) -> Unit)) :
        RecyclerView.Adapter<PortraitPhotoAdapter.ViewHolder>() {

    /**
     * A value of -1 means no cell gets the stroke until this is set and the rows are rebound.
     */
    @JvmField var selectedPosition = -1
    val stripeWidth = context.resources.getDimension(R.dimen.portrait_photos_stripe_height).toInt()
    val strokeBackground = context.resources.getDrawable(R.drawable.stroke_background)
    /**
     * Maps each position to the last view bound there. Entries are added only for non-empty photos
     * and are never removed here, so a recycled view can sit under several positions.
     */
    @JvmField val viewCache = HashMap<Int, View>()

    override fun getItemCount() = photos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photo = photos[position]
        val view = holder.itemView

        // The first and last cells get defaultWidth and the others stripeWidth; with a single
        // photo, position 0 is both ends.
        view.portrait_photo_item_thumbnail.layoutParams.width = if (position == 0 || position == photos.size - 1) {
            defaultWidth
        } else {
            stripeWidth
        }

        view.portrait_photo_item_thumbnail.background = if (photo.isEmpty() || position != selectedPosition) {
            null
        } else {
            strokeBackground
        }

        val options = RequestOptions()
            .signature(ObjectKey(PathUtils.toUri(photo)))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop()
        Glide.with(view.context).load(photo).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(view.portrait_photo_item_thumbnail)
        if (photo.isNotEmpty()) {
            view.isClickable = true
            viewCache[position] = view
            // The listener captures the position at bind time, so rows must be rebound after
            // insertions or removals for that position to stay accurate.
            view.setOnClickListener(MenuClickListener(position, 1, this, view))

        } else {
            view.isClickable = false
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.portrait_photo_item, parent, false)
        return ViewHolder(view)
    }

    fun notifyChanged() = notifyDataSetChanged()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            /** The strip has one kind of row. */
            @JvmField val viewType = 0
        }
    }
}
