// The view accessor the kotlin-android-extensions plugin would generate for layout
// portrait_photo_item (the plugin is gone from current Kotlin).
package kotlinx.android.synthetic.main.portrait_photo_item.view

import android.view.View
import android.widget.ImageView
import com.torsalor.gallery.hdgallery.R

/**
 * Runs findViewById on every access, so each read searches this view's tree again. The view must
 * contain a child with this id.
 */
val View.portrait_photo_item_thumbnail: ImageView
    get() = findViewById(R.id.portrait_photo_item_thumbnail)
