/*
 * Counts down a shared counter and acts only once it reaches zero.
 */
package app.gallery.ui

import kotlin.jvm.internal.Ref

internal class CountdownFinishAction(private val remaining: Ref.IntRef, private val owner: MediaAdapter) : Function0<Unit> {
    override operator fun invoke() {
                // Decrements before comparing, so with 3 pending calls the third one posts; any
                // later calls go negative and are skipped.
                if (--remaining.element == 0) owner.activity.runOnUiThread(RetryRunnable(owner, 2))
            
    }
}
