/*
 * Binds a list of FileDirItem to one row layout: each bind fills in the name, picks a folder or
 * file icon, and routes taps to the supplied callback.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import entries.FileDirItem
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

/** The file picker's rows: icon and name of each [FileDirItem]; a tap hands the item to [itemClick]. */
class FilepickerItemsAdapter(
    val toolbar: Toolbar?,
    val activity: Activity,
    val items: ArrayList<FileDirItem>,
    val recyclerView: MyRecyclerView,
    val itemClick: (FileDirItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row count follows the items list directly, so callers must notify the adapter after
     * changing that list.
     */
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.filepicker_list_item, parent, false)) {}

    /**
     * The click listener is set again on every bind, so a recycled row reports the item it now
     * shows, not the one it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.list_item_name).text = item.name
        holder.itemView.findViewById<ImageView>(R.id.list_item_icon)
            .setImageResource(if (item.isDirectory) R.drawable.ic_folder_vector else R.drawable.ic_file_vector)
        holder.itemView.setOnClickListener { itemClick(item) }
    }
}
