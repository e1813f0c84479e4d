/*
 * Runs the unhide counterpart of the pager's media-file action for the current medium and passes
 * its result to the pager list.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class ViewPagerUnhideMediumAction:() -> Unit
{
    // Set once in the constructor.
    private val activity: ViewPagerActivity
    constructor(activity: ViewPagerActivity)
    {
        this.activity = activity;
    }

    override fun invoke()
    {
        // Does nothing without a current medium. Unlike ViewPagerHideMediumAction, the action's last
        // argument is 0, and its result goes to ViewPagerListUpdate, which drops the current path.
        activity?.getCurrentMedium()?.let {
            with(activity){
                // The source's work runs on an io thread when subscribed, and observeOn moves the
                // result to the main thread before ConsumerAdapter sees it, so list and view
                // updates stay on the UI thread.
                Observable.create(
                    MediaFileAction(
                        it,
                        activity,
                        activity,
                        0
                    )
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        (
                            ConsumerAdapter(
                                1,
                                ViewPagerListUpdate(activity)
                            )
                        )
                    );
            }

        }


    }
}
