/*
 * Wraps one file path as a no-argument callback that passes it, with the activity, to
 * FileOperations.processPaths.
 */
package com.torsalor.gallery.hdgallery.activity

import kotlin.jvm.internal.Lambda
import app.gallery.media.FileOperations
import paths.PathUtils

class ViewPagerShareFile(
    @JvmField val activity: ViewPagerActivity,
    @JvmField val filePath: String
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The single path is wrapped in an array first, so processPaths gets a list of one.
        FileOperations.processPaths(activity, PathUtils.listOfPaths(arrayOf(filePath)), false, false, null, 12)
    }
}
