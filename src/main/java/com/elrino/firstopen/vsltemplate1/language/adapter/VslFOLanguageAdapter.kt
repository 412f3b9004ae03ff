/*
 * Shows a list of language entries as rows inflated from the item layout named in the SDK's
 * language config, with each row showing a name, a flag and a selection mark. The row holder
 * checks when it is created that all three views exist, so a layout missing one fails when the row
 * is created rather than on first bind. onBindViewHolder lets the base class bind first, then
 * fills in the title and flag. The selection mark is drawn separately in updateViewSelection,
 * which adapts to whatever view type the layout uses for it.
 */
package com.elrino.firstopen.vsltemplate1.language.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapter
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageViewHolder
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.model.VslFOLanguageModel
import androidx.appcompat.content.res.AppCompatResources

class VslFOLanguageAdapter :
    FOCoreLanguageAdapter<VslFOLanguageModel, VslFOLanguageAdapter.LanguageVH>() {

    inner class LanguageVH(private val rootView: View) : FOCoreLanguageViewHolder(rootView) {
        /**
         * Typed as View because the layout may use a CheckBox, an ImageView or any other view for
         * the mark. Each getter calls findViewById on every access instead of caching the view.
         */
        val checkbox: View
            get() = rootView.findViewById(AppResourceIds.id.checkboxLanguageItem)
        val flag: ImageView
            get() = rootView.findViewById(AppResourceIds.id.flagLanguageItem)
        val title: TextView
            get() = rootView.findViewById(AppResourceIds.id.titleLanguageItem)

        /**
         * The messages name item_language.xml, but the layout actually inflated is the one given
         * by the language config's itemLayoutId.
         */
        init {
            requireNotNull(rootView.findViewById<View>(AppResourceIds.id.checkboxLanguageItem)) {
                "Require id checkboxLanguageItem as CheckBox || ImageView for item_language.xml"
            }
            requireNotNull(rootView.findViewById<View>(AppResourceIds.id.titleLanguageItem)) {
                "Require id titleLanguageItem as TextView for item_language.xml"
            }
            requireNotNull(rootView.findViewById<View>(AppResourceIds.id.flagLanguageItem)) {
                "Require id flagLanguageItem as ImageView for item_language.xml"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageVH {
        return LanguageVH(
            LayoutInflater.from(parent.context)
                .inflate(VslFirstOpenSDK.configTemplate.languageConfig.itemLayoutId, parent, false)
        )
    }

    override fun updateViewSelection(holder: LanguageVH, isSelected: Boolean) {
        // A CheckBox only toggles its checked state. An ImageView gets the selected or unselected
        // icon as its image. Any other view gets that icon as its background, so a plain View
        // works as the mark too.
        when (val checkboxLanguageItem = holder.checkbox) {
            is CheckBox -> {
                checkboxLanguageItem.isChecked = isSelected
            }

            is ImageView -> {
                checkboxLanguageItem.setImageDrawable(
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        if (isSelected) AppResourceIds.drawable.fo_ic_language_selected
                        else AppResourceIds.drawable.fo_ic_language_unselect
                    )
                )
            }

            else -> {
                checkboxLanguageItem.background =
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        if (isSelected) AppResourceIds.drawable.fo_ic_language_selected
                        else AppResourceIds.drawable.fo_ic_language_unselect
                    )
            }
        }
    }

    override fun onBindViewHolder(holder: LanguageVH, position: Int) {
        super.onBindViewHolder(holder, position)
        // position indexes the base class's items list directly, so it must be within that list's
        // bounds.
        holder.title.text = items[position].languageName
        // A null flag passes null to setImageDrawable, which clears the image. This keeps a
        // recycled row from still showing the previous language's flag.
        holder.flag.setImageDrawable(
            items[position].flag?.let {
                AppCompatResources.getDrawable(
                    holder.itemView.context,
                    it
                )
            }
        )
    }
}
