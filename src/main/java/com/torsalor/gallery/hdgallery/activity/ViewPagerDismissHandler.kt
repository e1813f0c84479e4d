package com.torsalor.gallery.hdgallery.activity

import entries.FileEntry
import kotlin.jvm.internal.Lambda

class ViewPagerDismissHandler(
    @JvmField val activity: ViewPagerActivity,
    @JvmField val item: FileEntry
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    /**
     * The path leaves pendingPaths before refreshItems runs, whatever the success flag.
     */
    override fun invoke(success: Boolean) {
        val path = item.path
        activity.pendingPaths.remove(path)
        activity.refreshItems()
    }
}
