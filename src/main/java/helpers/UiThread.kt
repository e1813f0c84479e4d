/*
 * Runs work on the main thread: directly, before run returns, when already there, and otherwise by
 * posting it to the main looper's queue.
 */
package helpers

import android.os.Handler
import android.os.Looper

/** The main thread's handler. */
object UiThread {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Runs [task] now when on the main thread, else posts it there. */
    @JvmStatic
    fun run(task: () -> Unit) {
        if (Looper.myLooper() == handler.looper) task() else handler.post { task() }
    }
}
