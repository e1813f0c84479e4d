package holder

/**
 * The values a dialog button's listener captured: the activity and a link to open, or the dialog
 * and the callback to run once it is closed.
 */
class DialogHolder(
    @JvmField val activity: Any?,
    @JvmField val url: Any?,
    @JvmField val dialog: Any?,
    @JvmField val callback: Any?,
)
