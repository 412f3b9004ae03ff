/*
 * Renders the template-3 language-picker list. Each row is inflated from the layout named in the
 * SDK template config, and its holder checks that the three required child ids exist. Binding
 * fills in the language name and an optional flag. The selection state is shown by
 * updateViewSelection, which overrides the base adapter's hook and adapts to whatever kind of view
 * the layout uses for the indicator.
 */
package com.elrino.firstopen.vsltemplate3.language.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elrino.firstopen.R
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapter
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageViewHolder
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3LanguageModel

class VslTemplate3LanguageAdapter :
    FOCoreLanguageAdapter<VslTemplate3LanguageModel, VslTemplate3LanguageAdapter.LanguageVH>() {

    /**
     * The item layout id is read from the SDK template config each time a row is created, so that
     * config must be set before the list is shown. Passing false for attachToRoot leaves attaching
     * the row to the parent list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageVH {
        val context = parent.context
        return LanguageVH(
            LayoutInflater.from(context).inflate(
                VslTemplate3FirstOpenSDK.configTemplate.languageConfig.itemLayoutId,
                parent,
                false
            )
        )
    }

    /**
     * Branches on the runtime type of the indicator view. A CheckBox is checked or unchecked, an
     * ImageView gets the selected or unselected drawable as its image, and any other View gets the
     * same drawable as its background.
     */
    override fun updateViewSelection(holder: LanguageVH, isSelected: Boolean) {
        when (val view = holder.checkbox) {
            is CheckBox -> {
                view.isChecked = isSelected
            }
            is ImageView -> {
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        if (isSelected) R.drawable.fo_ic_language_selected else R.drawable.fo_ic_language_unselect
                    )
                )
            }
            else -> {
                view.background = ContextCompat.getDrawable(
                    holder.itemView.context,
                    if (isSelected) R.drawable.fo_ic_language_selected else R.drawable.fo_ic_language_unselect
                )
            }
        }
    }

    override fun onBindViewHolder(holder: LanguageVH, position: Int) {
        super.onBindViewHolder(holder, position)
        // Title and flag are set after the base bind. A null flag resource passes a null drawable,
        // which clears the image instead of leaving a recycled row's old flag.
        holder.title.text = items[position].languageName
        holder.flag.setImageDrawable(items[position].flag?.let {
            ContextCompat.getDrawable(holder.itemView.context, it)
        })
    }

    /**
     * Creation throws IllegalArgumentException if the inflated layout lacks any of the three ids,
     * so a wrong custom layout fails at once with a named id.
     */
    inner class LanguageVH(private val rootView: View) : FOCoreLanguageViewHolder(rootView) {
        init {
            require(rootView.findViewById<View>(R.id.checkboxLanguageItem) != null) {
                "Require id checkboxLanguageItem as CheckBox || ImageView for item_language.xml"
            }
            require(rootView.findViewById<View>(R.id.titleLanguageItem) != null) { "Require id titleLanguageItem as TextView for item_language.xml" }
            require(rootView.findViewById<View>(R.id.flagLanguageItem) != null) { "Require id flagLanguageItem as ImageView for item_language.xml" }
        }

        /**
         * These properties call findViewById on every access instead of caching the views.
         */
        val checkbox: View
            get() = rootView.findViewById(R.id.checkboxLanguageItem)
        val flag: ImageView
            get() = rootView.findViewById(R.id.flagLanguageItem)
        val title: TextView
            get() = rootView.findViewById(R.id.titleLanguageItem)

    }

}
