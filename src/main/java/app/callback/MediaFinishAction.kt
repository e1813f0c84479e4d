/*
 * Closes MediaActivity by queuing MediaCleanupAction on BackgroundExecutor first and then calling
 * finish, so the cleanup runs off the UI thread.
 */
package app.callback

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.activity.MediaActivity

class MediaFinishAction:() -> Unit
{
    private val activity: MediaActivity
    constructor (activity: MediaActivity)
    {
        this.activity = activity;
    }
    override fun invoke()
    {
        BackgroundExecutor.execute(MediaCleanupAction(activity));
        activity.finish()
    }
}
