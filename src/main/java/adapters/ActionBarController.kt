/*
 * Lets action-bar code read and change an adapter's selection without knowing its item type.
 */
package adapters

/** An adapter in selection mode: its items, how many are selected, and selecting all or none. */
interface ActionBarController {
    val items: List<*>
    fun selectedCount(): Int
    fun selectAll()
    fun clearSelection()
}
