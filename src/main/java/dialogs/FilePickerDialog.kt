/*
 * Lets the user walk folders in a dialog built from a layout holding breadcrumbs and a list.
 * openPath is the single way to change folder: it saves the scroll position of the folder being
 * left, lists the new folder and restores any position saved for it. Start-up, folder taps and the
 * breadcrumbs all go through it. A file tap or the OK button ends the walk by dismissing the
 * dialog and calling callback with an absolute path. In folder mode only directories are listed
 * and OK picks; file mode has no OK button.
 */
package dialogs

import android.app.Activity
import android.os.Environment
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.Breadcrumbs
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import entries.FileDirItem
import java.io.File
import java.util.Locale

/**
 * Folder (or, with [pickFile], file) picker: walks the storage from [currPath]; a tap on a folder
 * opens it, the breadcrumbs go one level up, OK picks the shown folder and a tap on a file picks
 * that file. The pick goes to [callback].
 */
open class FilePickerDialog(
    @JvmField val toolbar: Toolbar?,
    @JvmField val activity: Activity,
    @JvmField var currPath: String,
    @JvmField val showHidden: Boolean,
    @JvmField val pickFile: Boolean,
    @JvmField val callback: (String) -> Unit
) {
    @JvmField
    var firstRun = true

    @JvmField
    var lastPath = ""

    @JvmField
    val showFAB = false

    @JvmField
    val scrollStates = HashMap<String, Parcelable?>()

    @JvmField
    val mDialogView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_filepicker, null)

    private val dialog: AlertDialog

    init {
        // An empty or vanished start path falls back to the external storage root.
        if (currPath.isEmpty() || !File(currPath).exists()) {
            currPath = Environment.getExternalStorageDirectory().absolutePath
        }
        val list = mDialogView.findViewById<MyRecyclerView>(R.id.filepicker_list)
        list.layoutManager = LinearLayoutManager(activity)
        mDialogView.findViewById<Breadcrumbs>(R.id.filepicker_breadcrumbs).setOnClickListener {
            // parent is null at the root, so a tap there does nothing.
            File(currPath).parent?.let { openPath(it) }
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(if (pickFile) R.string.select_file else R.string.select_folder)
            .setView(mDialogView)
            .setNegativeButton(android.R.string.cancel, null)
        if (!pickFile) {
            // Only folder mode gets OK, and the button also closes the dialog itself after
            // verifyPath returns.
            builder.setPositiveButton(android.R.string.ok) { _, _ -> verifyPath() }
        }
        dialog = builder.create()
        // The list is filled before show(), so the dialog opens on the start folder.
        openPath(currPath)
        dialog.show()
    }

    private fun openPath(path: String) {
        val list = mDialogView.findViewById<MyRecyclerView>(R.id.filepicker_list)
        // Saves the position of the folder being left. On the first call lastPath is still empty,
        // so that save goes under the key "".
        scrollStates[lastPath.trimEnd('/')] = list.layoutManager?.onSaveInstanceState()
        currPath = path
        // listFiles returns null for an unreadable folder or a non-folder, and that shows as an
        // empty list.
        val entries = (File(path).listFiles() ?: emptyArray())
            .filter { showHidden || !it.name.startsWith(".") }
            .filter { it.isDirectory || pickFile }
            .sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase(Locale.getDefault()) }))
        list.adapter = ItemsAdapter(entries)
        mDialogView.findViewById<Breadcrumbs>(R.id.filepicker_breadcrumbs).setBreadcrumb(path)
        // The position is restored after the new adapter is set. A folder never visited before has
        // no saved state.
        list.layoutManager?.onRestoreInstanceState(scrollStates[path.trimEnd('/')])
        firstRun = false
        // Recorded so the next openPath knows which folder's position to save.
        lastPath = path
    }

    private fun onItemClicked(file: File) {
        if (file.isDirectory) {
            openPath(file.absolutePath)
        } else {
            dialog.dismiss()
            callback(file.absolutePath)
        }
    }

    /** Hands the shown folder to the callback when it still exists. */
    fun verifyPath() {
        val file = File(currPath)
        // A folder deleted while shown fails this check, and nothing is handed over.
        if (file.isDirectory) {
            dialog.dismiss()
            callback(file.absolutePath)
        }
    }

    /**
     * It is an inner class, so row taps can reach the dialog's onItemClicked and, through it,
     * openPath.
     */
    private inner class ItemsAdapter(val entries: List<File>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filepicker_list_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val file = entries[position]
            holder.itemView.findViewById<TextView>(R.id.list_item_name).text = file.name
            holder.itemView.findViewById<ImageView>(R.id.list_item_icon)
                .setImageResource(if (file.isDirectory) R.drawable.ic_folder_vector else R.drawable.ic_file_vector)
            // Each bind sets a fresh listener for the row's current file, since rows are reused
            // while scrolling.
            holder.itemView.setOnClickListener { onItemClicked(file) }
        }
    }

    /** A tap on a row of the picker's [adapters.FilepickerItemsAdapter]. */
    fun onItemClicked(item: FileDirItem) = onItemClicked(File(item.path))
}
