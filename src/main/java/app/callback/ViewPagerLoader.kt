package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

/**
 * Loads the current medium through MediaFileAction and passes the result to ViewPagerUpdater.
 */
class ViewPagerLoader:() -> Unit
{
    private val activity: ViewPagerActivity

    public constructor(activity: ViewPagerActivity)
    {
        this.activity = activity;
    }

    override fun invoke()
    {
        val name = ViewPagerActivity.globalFlag
        // Does nothing when there is no current medium. The action's last argument is 1 here, and
        // ConsumerAdapter gets 0 as its first argument.
        activity?.getCurrentMedium()
            ?.let {
                StorageHelper.filesUri.let { uri ->
                    MediaFileAction(
                        it,
                        activity,
                        activity,
                        1
                    )
                }.let { oh.c_2(it) }
                    .i(xh.a_2.b)
                    .g(ch.a_2.a())
                    .c(
                        jh.e(
                            ConsumerAdapter(
                                0,
                                ViewPagerUpdater(activity2 = activity)
                            )
                        )
                    )
            }
    }
}
