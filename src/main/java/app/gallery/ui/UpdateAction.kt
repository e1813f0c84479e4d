/*
 * A no-argument callback that runs MediaAdapter.update on its owner.
 */
package app.gallery.ui

class UpdateAction(
    val owner: MediaAdapter,
) : () -> Unit {
    override operator fun invoke() {
        MediaAdapter.update(owner)
    }
}
