package com.torsalor.gallery.hdgallery.activity

import entries.FileEntry
import kotlin.jvm.internal.Lambda

class ViewPagerDismissHandler(
    @JvmField val activity: ViewPagerActivity,
    @JvmField val item: FileEntry
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    /**
     * The path leaves pendingPaths before refreshItems runs, whatever the resized flag.
     */
    override fun invoke(resized: Boolean) {
        val activity = activity
        val path = item.path
        activity.pendingPaths.remove(path)
        activity.refreshItems()
    }
}
