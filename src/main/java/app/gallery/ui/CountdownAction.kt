/*
 * Counts a shared Ref.IntRef down on each call; only the call that brings it to exactly zero posts
 * RetryTask tagged 2.
 */
package app.gallery.ui

import kotlin.jvm.internal.Ref

class CountdownAction(
    private val counter: Ref.IntRef,
    private val owner: MediaPresenter
) : () -> Unit {

    override fun invoke() {
        if (--counter.element == 0) {
            owner.activity.runOnUiThread(
                RetryTask(owner, 2)
            )
        }
    }
}
