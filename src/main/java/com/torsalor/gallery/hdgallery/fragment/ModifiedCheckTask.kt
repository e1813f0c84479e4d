/*
 * Checks for media changes while the fragment is attached. When ContextUtils reports a
 * last-modified time or count that differs from the fragment's stored values, it stores both and
 * posts PhotoFragmentRunnable(4) to the UI thread. Otherwise it re-arms the fragment's refresh
 * timer.
 */
package com.torsalor.gallery.hdgallery.fragment

import utils.ContextUtils
import app.listener.PhotoFragmentRunnable

class ModifiedCheckTask(private val fragment: PhotoFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isAdded) return

        val modified = ContextUtils.lastModified(fragment.requireActivity())
        val count = ContextUtils.lastCount(fragment.requireActivity())

        if (fragment.lastModified != modified || fragment.lastCount != count) {
            fragment.lastModified = modified
            fragment.lastCount = count

            fragment.requireActivity().runOnUiThread(PhotoFragmentRunnable(4, fragment))
        } else {
            fragment.updateRefreshTimer()
        }
    }
}
