/*
 * A task that may be invoked from any thread; it switches to the activity's UI thread and starts
 * an ACTION_VIEW intent for the parsed URL.
 */
package helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens [url] in the browser; run from the background executor, it starts the viewer on the UI thread. */
class UrlOpenTask(private val activity: Activity, private val url: String) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
