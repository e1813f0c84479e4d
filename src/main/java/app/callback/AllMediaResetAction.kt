/*
 * Reloads AllMediaActivity's grid by clearing isLoaded, detaching the grid adapter and calling
 * loadMedia, in that order. Unlike the hidden and video resets, it leaves the refresh spinner
 * alone.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class AllMediaResetAction:() -> Unit
{
    private val activity: AllMediaActivity
    constructor(activity: AllMediaActivity)
    {
        this.activity = activity;
    }
    override fun invoke()
    {
            with(activity)
            {
                isLoaded = false
                (findCachedViewById(R.id.media_grid) as MyRecyclerView).adapter = null
                loadMedia()
            }
    }
}
