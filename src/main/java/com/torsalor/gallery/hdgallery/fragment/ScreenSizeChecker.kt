/*
 * Compares the current screen size with the size the fragment last recorded. If it is unchanged,
 * every pending callback and message on the fragment's handler is cancelled and the layout is
 * refreshed. If it has changed, the new size is stored and an update is posted to the UI thread.
 */
package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import utils.ToastUtils
import app.listener.AlbumRunnable

class ScreenSizeChecker(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : Function0<Unit> {

    override fun invoke() {

        val screenWidth = ToastUtils.getScreenWidth(activity)
        val screenHeight = ToastUtils.getScreenHeight(activity)
        if (fragment.screenWidth == screenWidth && fragment.screenHeight == screenHeight) {
            fragment.handler.removeCallbacksAndMessages(null)
            fragment.refreshLayout()
        } else {
            fragment.screenWidth = screenWidth
            fragment.screenHeight = screenHeight
            activity.runOnUiThread(AlbumRunnable(fragment, 6))
        }
    }
}
