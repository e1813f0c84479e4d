package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

class ViewPagerLoadAction:() -> Unit
{
    private val activity: ViewPagerActivity
    constructor(activity: ViewPagerActivity)
    {
        this.activity = activity;
    }

    override fun invoke()
    {
        val name = ViewPagerActivity.globalFlag
        // Does nothing without a current medium. Unlike ViewPagerLoader, the action's last
        // argument is 0, and its result goes to ViewPagerListUpdate, which drops the current path.
        activity?.getCurrentMedium()?.let {
            with(activity){
                val uri = StorageHelper.filesUri
                oh.c_2(
                    MediaFileAction(
                        it,
                        activity,
                        activity,
                        0
                    )
                ).i(xh.a_2.b)
                    .g(ch.a_2.a())
                    .c(
                        jh.e(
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
