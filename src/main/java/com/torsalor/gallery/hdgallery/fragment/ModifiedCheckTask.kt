package com.torsalor.gallery.hdgallery.fragment

import utils.ContextUtils
import app.listener.FragmentRunnable

/**
 * If either stored value changed, it stores the new pair and refreshes on the UI thread. Otherwise
 * it re-arms the timer, so polling continues.
 */
class ModifiedCheckTask(private val fragment: PhotoFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isAdded) return

        val modified = ContextUtils.lastModified(fragment.requireActivity())
        val count = ContextUtils.lastCount(fragment.requireActivity())

        if (fragment.lastCount != modified || fragment.lastTimestamp != count) {
            fragment.lastCount = modified
            fragment.lastTimestamp = count

            fragment.requireActivity().runOnUiThread(FragmentRunnable(4, fragment))
        } else {
            fragment.updateRefreshTimer()
        }
    }
}
