/*
 * Binds each filter item's preview bitmap and filter name into a row and marks the row of
 * selectedItem. Row taps go to a shared listener that gets this adapter and the holder.
 * selectedItem and the companion's selectedPosition hold the selection between bindings.
 */
package editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.DialogActionListener
import com.torsalor.gallery.hdgallery.R

/**
 * The editor's filter strip: a preview and the name of each filter, the selected one marked; a tap
 * selects the item and hands its position to [onItemSelected].
 */
class FilterAdapter(
    val context: Context,
    @JvmField val items: ArrayList<FilterItem>,
    @JvmField val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<FilterAdapter.FolderViewHolder>() {

    @JvmField
    var selectedItem: FilterItem? = items.firstOrNull()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.editor_filter_item, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<ImageView>(R.id.editor_filter_item_thumbnail).setImageBitmap(item.bitmap)
        holder.itemView.findViewById<TextView>(R.id.editor_filter_item_label).text = item.filter.name
        // FilterItem defines no equals, so this compares references: only the very object held in
        // selectedItem is marked.
        holder.itemView.isSelected = item == selectedItem
        if (item == selectedItem) {
            // Written only while the selected row is being bound; binding other rows leaves it as
            // it was.
            FolderViewHolder.selectedPosition = position
        }
        holder.itemView.setOnClickListener(DialogActionListener(this, 10, holder))
    }

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A companion field is a single value shared by every FilterAdapter.
         */
        companion object {
            /** Position of the selected filter at its last binding. */
            @JvmField
            var selectedPosition = 0
        }
    }
}
