/*
 * Writes the checked flag to the owner's settings first, then calls MediaAdapter.update(owner).
 */
package app.gallery.ui

class ToggleAction(
    val owner: MediaAdapter,
) : (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) {
        owner.settings.setEnabled(checked)
        MediaAdapter.update(owner)
    }
}
