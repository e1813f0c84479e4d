/*
 * A no-argument callback that logs a tag and then closes the given ChangePassword activity when
 * invoked.
 */
package app.security.ui

import android.util.Log
import com.torsalor.gallery.hdgallery.security.ChangePassword

class FinishOnComplete(private val activity: ChangePassword) : () -> Unit {
    override fun invoke() {
        Log.e("TAG_dialog_press", "onComplete: ")
        activity.finish()
    }
}
