/*
 * Sets view visibility and defers work until after a layout pass. Hiding uses GONE, so the view
 * also gives up its layout space.
 */
package utils

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import app.gallery.media.SettingsProvider

/**
 * Showing and hiding views.
 */
object ViewUtils {
    @JvmStatic
    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun beVisibleIf(view: View, visible: Boolean) = if (visible) showView(view) else hideView(view)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = beVisibleIf(view, visible)

    @JvmStatic
    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    /** Runs [callback] once, after the next layout of [view]. */
    @JvmStatic
    fun onGlobalLayout(view: View, callback: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before running the callback, so the callback runs
                // only once, even if it triggers another layout.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback()
            }
        })
    }

    @JvmStatic
    fun getConfig(context: Context) = SettingsProvider.getConfig(context)
}
