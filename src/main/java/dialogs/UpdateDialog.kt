/*
 * Builds and shows a new prompt each time show() is called. The prompt's only button opens the
 * store listing of packageName.
 */
package dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.torsalor.gallery.hdgallery.R

/**
 * The main screen's "update the app" / "get the new app" prompt: [title] with [icon]; Update opens
 * the store page of [packageName] (the market link, or the web page when no store app is there).
 * [callback] is the caller's listener, kept with the dialog.
 */
class UpdateDialog(
    private val activity: Activity,
    private val title: String,
    private val packageName: String,
    private val icon: Drawable?,
    val callback: Any?,
) {
    fun show() {
        // With setCancelable(false), back presses and outside taps are ignored, and with no other
        // button Update is the only way to close the prompt.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setIcon(icon)
            .setMessage(R.string.update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.update) { dialog, _ ->
                dialog.dismiss()
                // Tries the store app's market: link first. ActivityNotFoundException means
                // nothing handles that scheme, so the web page is opened instead.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
                    )
                }
            }
            .show()
    }
}
