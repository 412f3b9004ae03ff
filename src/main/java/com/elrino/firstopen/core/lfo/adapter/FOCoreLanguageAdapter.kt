/*
 * Base RecyclerView adapter for a language picker: it holds the item list and the selected item,
 * and subclasses supply the holder and draw each row's selected state. Setting items, or setting
 * an itemSelected different from the current one, redraws all rows. Each bind marks the row and
 * forwards clicks to the registered callback.
 */
package com.elrino.firstopen.core.lfo.adapter

import androidx.recyclerview.widget.RecyclerView
import com.elrino.firstopen.core.data.model.FOLanguage

abstract class FOCoreLanguageAdapter<M : FOLanguage, VH : FOCoreLanguageViewHolder> :
    RecyclerView.Adapter<VH>() {

    private var callback: FOCoreLanguageAdapterCallback<M>? = null
    var items: List<M> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var itemSelected: M? = null
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    abstract fun updateViewSelection(holder: VH, isSelected: Boolean)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Rows are matched by languageCode, not by identity, so a null selection marks no row.
        val isSelected = items[position].languageCode == itemSelected?.languageCode
        updateViewSelection(holder, isSelected)
        handleClickLanguage(holder, position)
    }

    fun handleClickLanguage(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
            callback?.onItemClick(items[position])
        }
    }

    fun setOnLanguageCallbackListener(callback: FOCoreLanguageAdapterCallback<M>) {
        this.callback = callback
    }
}
