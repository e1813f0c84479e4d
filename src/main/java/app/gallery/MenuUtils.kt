/*
 * Recolours menu icons for a toolbar by applying one colour resource, with a source-in filter, to
 * a range of menu items.
 */
package app.gallery

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Menu
import androidx.core.content.ContextCompat
import com.torsalor.gallery.hdgallery.R

/** Colours of an options menu. */
object MenuUtils {
    /**
     * Tints the icons of the menu's items from [from] up to (not including) [to] in the toolbar's
     * icon colour, so they stay visible on the light toolbar.
     */
    @JvmStatic
    fun updateMenuColors(activity: Activity, menu: Menu, from: Int, to: Int) {
        val color = ContextCompat.getColor(activity, R.color.black)
        // to is capped at the menu size, so a larger to tints up to the last item; a from at or
        // past the end tints nothing.
        for (index in from until minOf(to, menu.size())) {
            // mutate() gives the item its own drawable state, so the filter does not reach other
            // users of the icon; items without an icon are skipped.
            menu.getItem(index).icon?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
