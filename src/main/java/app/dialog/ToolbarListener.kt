/*
 * Reopens the file picker with the toolbar, activity, path and callback of the popup it was given.
 */
package app.dialog

/** Retry of a [ToolbarMenuPopup]: opens the picker again where it was, with the same callback. */
class ToolbarListener(private val popup: ToolbarMenuPopup) : () -> Unit {
    override fun invoke() {
        ToolbarMenuPopup(popup.toolbar, popup.activity, popup.currPath, popup.callback)
    }
}
