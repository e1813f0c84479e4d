/*
 * Reads and writes everything through SettingsProvider. The excluded set comes from
 * excludedFolders and is shown in case-insensitive order. A removal writes the set back to prefs
 * under AppConfig.EXCLUDED_FOLDERS before refreshList builds a new adapter. Text colours follow
 * the configured background: white on exactly black, black on any other colour. Adding a folder
 * opens FilePickerDialog at the last picker path, and ExcludePickerCallback handles its result.
 */
package com.torsalor.gallery.hdgallery.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dialogs.FilePickerDialog
import app.callback.ExcludePickerCallback
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import config.AppConfig

/**
 * The excluded folders, opened from the settings: lists them, adds one through the folder picker
 * (ExcludePickerCallback) and removes one with its delete button. Excluded folders are left out of
 * the Photos and Albums tabs.
 */
class ExcludeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exclude)
        // Example: a background of Color.BLACK gives white text, while a dark grey that is not
        // exactly black still gives black text.
        val textColor = if (SettingsProvider.get(this).getBackgroundColor() == Color.BLACK) Color.WHITE else Color.BLACK
        findViewById<RelativeLayout>(R.id.exclude_root).setBackgroundColor(SettingsProvider.get(this).getBackgroundColor())
        findViewById<TextView>(R.id.exclude_title).setTextColor(textColor)
        findViewById<TextView>(R.id.excluded_folders_placeholder).setTextColor(textColor)
        findViewById<ImageView>(R.id.exclude_back).setColorFilter(textColor)
        findViewById<ImageView>(R.id.exclude_back).setOnClickListener { onBackPressed() }
        // The add control is looked up as a plain View, so any view type in the layout works.
        findViewById<View>(R.id.exclude_add).setOnClickListener { addFolder() }
        findViewById<RecyclerView>(R.id.excluded_folders_list).layoutManager = LinearLayoutManager(this)
        refreshList()
    }

    private fun addFolder() {
        val config = SettingsProvider.get(this)
        // The dialog object is not kept. It opens at the stored "last_filepicker_path", or at an
        // empty path when none is stored, and follows the showHidden setting.
        FilePickerDialog(
            null, this, config.prefs.getString("last_filepicker_path", "") ?: "", config.showHidden, false,
            ExcludePickerCallback(this)
        )
    }

    private fun removeFolder(path: String) {
        val config = SettingsProvider.get(this)
        val folders = config.excludedFolders
        // Removing a path that is not in the set changes nothing, but the prefs are still
        // rewritten and the list rebuilt.
        folders.remove(path)
        // Within one edit, SharedPreferences.Editor performs removals before puts whatever their
        // order, so the key ends up holding folders.
        config.prefs.edit().remove(AppConfig.EXCLUDED_FOLDERS).putStringSet(AppConfig.EXCLUDED_FOLDERS, folders).apply()
        refreshList()
    }

    /** Shows the excluded folders as they are stored now. */
    fun refreshList() {
        // Example: "b", "A" and "c" are shown as A, b, c.
        val folders = SettingsProvider.get(this).excludedFolders.sortedWith(String.CASE_INSENSITIVE_ORDER)
        // A new adapter is made on every refresh, so the rows always reflect the set as just read.
        findViewById<RecyclerView>(R.id.excluded_folders_list).adapter = FoldersAdapter(folders)
        findViewById<TextView>(R.id.excluded_folders_placeholder).visibility =
            if (folders.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * An inner class, so its rows can call removeFolder and read this activity's settings.
     */
    private inner class FoldersAdapter(val folders: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = folders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_excluded_folder, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = folders[position]
            val pathView = holder.itemView.findViewById<TextView>(R.id.excluded_folder_path)
            pathView.text = path
            // Applies the same black-background rule as onCreate, evaluated separately for each
            // bound row.
            pathView.setTextColor(if (SettingsProvider.get(this@ExcludeActivity).getBackgroundColor() == Color.BLACK) Color.WHITE else Color.BLACK)
            // Each row captures its own path at bind time, so a tap removes exactly that folder.
            holder.itemView.findViewById<ImageView>(R.id.excluded_folder_remove).setOnClickListener { removeFolder(path) }
        }
    }
}
