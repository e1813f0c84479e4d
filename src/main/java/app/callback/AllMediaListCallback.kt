package app.callback

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import models.MediaItem
import java.util.ArrayList

class AllMediaListCallback :(Any?) -> Unit
{
    private val activity: AllMediaActivity
    constructor(activity: AllMediaActivity)
    {
        this.activity = activity;
    }
    override fun invoke(mediaItems: Any?)
    {
        // mediaItems must be an ArrayList, or the cast throws. The refresh runs on BackgroundExecutor, not
        // on the calling thread.
        with(mediaItems as ArrayList<MediaItem>) {
            BackgroundExecutor.execute(AllMediaRefreshAction(activity, this))
        }

    }
}
