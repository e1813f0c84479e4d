/*
 * Binds each option's label to a plain padded TextView. Row taps go to a shared item-click
 * listener that gets the row position and this adapter, which holds the dialog, options and
 * onOptionSelected.
 */
package dialogs

import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ui.ItemClickListener

/** The rows of a pick-one-option dialog: a tap hands the option's value on and closes the dialog. */
class OptionPickerAdapter(
    @JvmField val dialog: Dialog,
    @JvmField val options: ArrayList<Option>,
    @JvmField val onOptionSelected: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * label is what is shown, and value, of any type, is what is handed on.
     */
    class Option(@JvmField val label: String, @JvmField val value: Any)

    @JvmField
    var enabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = options[position].label
        // The position is fixed when the row is bound.
        holder.itemView.setOnClickListener(ItemClickListener(position, 1, this))
    }

    override fun getItemCount(): Int = options.size
}
