/*
 * A no-argument callback bound to a DirectoryAdapter; invoking it does nothing.
 */
package app.gallery.ui

class EmptyAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {}
}
