/*
 * Shows the supported languages as selectable rows and tracks one selected index. Callers assign
 * `languages` and call setSelectedPosition, and the observable delegate redraws the previously and
 * newly selected rows. onBindViewHolder then restyles each row by checking whether its position
 * equals selectedIndex. A row click passes its position, 0 and this adapter to ItemClickListener.
 */
package app.gallery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.torsalor.gallery.hdgallery.R
import kotlin.properties.Delegates
import models.LanguageModel

/**
 * Adapter for displaying the list of supported languages
 * Handles selection state and click events
 * @param onLanguageSelected Callback triggered when a user clicks a language item (passes the position)
 */
class LanguageAdapter(
    @JvmField val onLanguageSelected: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this list makes no notify call here, so the adapter has to be refreshed separately
     * after the list is replaced.
     */
    var languages: List<LanguageModel> = emptyList()
    /**
     * Starts at 0. A new value is stored even when it is out of range, but rows are redrawn only
     * for an index inside the list. With four items, moving from 1 to 3 redraws rows 1 and 3.
     * Moving to 5 stores 5 and redraws nothing.
     */
    private var selectedIndex: Int by Delegates.observable(0) { _, old, new ->
        if (new in 0 until languages.size) {
            notifyItemChanged(old)
            notifyItemChanged(new)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedIndex = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LanguageViewHolder
        // Returns without binding when the position lies outside the current list.
        if (position !in languages.indices) {
            return
        }

        val language = languages[position]
        val isSelected = position == selectedIndex
        bindLanguageItem(viewHolder, language, isSelected)
        
        // Handle item click
        viewHolder.itemView.setOnClickListener(ItemClickListener(position, 0, this))
    }
    /**
     * Both branches set the same properties: label text and colour, the selection background's
     * SRC_ATOP filter, the circle tint and the root drawable. Because of this, a recycled row
     * keeps no styling from the item it showed before.
     */
    private fun bindLanguageItem(holder: LanguageViewHolder, language: LanguageModel, isSelected: Boolean) {
        val context = holder.itemView.context
        holder.nameText.text = language.langName
        holder.flagImage.setImageResource(language.flag)

        val selectionTextColor: Int

        if (isSelected) {
            holder.selectText.text = context.resources.getText(R.string.str_selected)
            selectionTextColor = ContextCompat.getColor(context, R.color.white)
            holder.selectText.setTextColor(selectionTextColor)
            holder.selectionLayout.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, R.color.clr_clear_blue), BlendModeCompat.SRC_ATOP
            )
            holder.selectCircle.background.setTint(ContextCompat.getColor(context, R.color.clr_clear_blue))
            holder.rootLayout.background = ContextCompat.getDrawable(context, R.drawable.launguage_selected_item)
        } else {
            holder.selectText.text = context.resources.getText(R.string.str_select)
            selectionTextColor = ContextCompat.getColor(context, R.color.black)
            holder.selectText.setTextColor(selectionTextColor)
            holder.selectionLayout.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, R.color.clr_green_white), BlendModeCompat.SRC_ATOP
            )
            holder.selectCircle.background.setTint(ContextCompat.getColor(context, R.color.clr_green_white))
            holder.rootLayout.background = ContextCompat.getDrawable(context, R.drawable.launguage_unselected_item)
        }
        // The radio button only mirrors whether this row is the selected one, and it is reset on
        // every bind.
        holder.checkBox.isChecked = isSelected
    }

    /**
     * The count comes from `languages` alone, so a stored selectedIndex beyond it marks no row as
     * selected.
     */
    override fun getItemCount(): Int = languages.size

    /**
     * Looks up each child view once when the holder is created, so binding does no view lookups.
     */
    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagImage: ImageView = itemView.findViewById(R.id.mIvFlag)
        val selectionLayout: LinearLayout = itemView.findViewById(R.id.ll_selection)
        val nameText: TextView = itemView.findViewById(R.id.mTvName)
        val selectText: TextView = itemView.findViewById(R.id.txt_select)
        val checkBox: AppCompatRadioButton = itemView.findViewById(R.id.btnChecked)
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl_main_languges_controll)
        val selectCircle: View = itemView.findViewById(R.id.select_circle)
    }
}
