/*
 * Registers a one-shot global layout listener on the view.
 */
package extensions

import android.view.View
import android.view.ViewTreeObserver

/** Runs [callback] once, after the view's next layout pass. */
fun View.onLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before the callback, so a layout the callback causes does
            // not run it again; the observer is fetched afresh from the view.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}
