/*
 * Invoking this action only calls close() on the directory adapter.
 */
package app.gallery.ui

internal class HideSelectionAction(private val owner: DirectoryAdapter) : Function0<Unit> {
    override operator fun invoke() {
                owner.close()
            
    }
}
