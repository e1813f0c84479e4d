/*
 * Runs a hide operation on the pager's current medium off the main thread and feeds the result
 * back to the pager list.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Hides the current medium through MediaFileAction and passes the result to ViewPagerListUpdate.
 */
class ViewPagerHideMediumAction:() -> Unit
{
    // Set once in the constructor; the action holds the activity for as long as the action itself
    // lives.
    private val activity: ViewPagerActivity

    public constructor(activity: ViewPagerActivity)
    {
        this.activity = activity;
    }

    override fun invoke()
    {
        // Does nothing when there is no current medium. The action's last argument is 1 here, and
        // ConsumerAdapter gets 0 as its first argument.
        activity?.getCurrentMedium()
            ?.let {
                // MediaFileAction is the Observable's source, so its work starts on subscribe and
                // runs on an io thread; results arrive on the main thread, where ConsumerAdapter
                // may update views through ViewPagerListUpdate.
                StorageHelper.filesUri.let { uri ->
                    MediaFileAction(
                        it,
                        activity,
                        activity,
                        1
                    )
                }.let { Observable.create(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        (
                            ConsumerAdapter(
                                0,
                                ViewPagerListUpdate(activity)
                            )
                        )
                    )
            }
    }
}
