/*
 * Binds language rows whose layout comes from the SDK's language config, showing each language's
 * name and optional flag and marking selection on a checkbox-like view. The view holder checks
 * when it is built that the inflated layout has the checkbox, title and flag ids. Its getters then
 * look those views up again on every access. Selection drawing goes through updateViewSelection,
 * which adapts to whatever view type the layout uses for the checkbox id.
 */
package com.elrino.firstopen.vsltemplate2.language.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getDrawable
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageAdapter
import com.elrino.firstopen.core.lfo.adapter.FOCoreLanguageViewHolder
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2LanguageModel

class VslTemplate2LanguageAdapter :
    FOCoreLanguageAdapter<VslTemplate2LanguageModel, VslTemplate2LanguageAdapter.LanguageVH>() {
    /**
     * The layout id is read from configTemplate.languageConfig and inflated with attachToRoot
     * false so the RecyclerView can attach it itself. A layout missing a required id throws
     * IllegalArgumentException from the holder's init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageVH = LanguageVH(
        LayoutInflater.from(parent.context).inflate(
            VslTemplate2FirstOpenSDK.configTemplate.languageConfig.itemLayoutId,
            parent,
            false
        )
    )

    override fun updateViewSelection(holder: LanguageVH, selected: Boolean) {
        // The view's runtime type picks the rendering. A CheckBox toggles its checked state and an
        // ImageView swaps its image. Any other view gets the selected or unselected drawable as
        // its background.
        when (val checkbox = holder.checkbox) {
            is CheckBox -> checkbox.isChecked = selected
            is ImageView -> checkbox.setImageDrawable(
                getDrawable(
                    holder.itemView.context,
                    if (selected) AppResourceIds.drawable.fo_ic_language_selected else AppResourceIds.drawable.fo_ic_language_unselect
                )
            )

            else -> checkbox.background = getDrawable(
                holder.itemView.context,
                if (selected) AppResourceIds.drawable.fo_ic_language_selected else AppResourceIds.drawable.fo_ic_language_unselect
            )
        }
    }

    override fun onBindViewHolder(holder: LanguageVH, position: Int) {
        // The base bind runs first, and then the row's text and flag are filled from items at this
        // position.
        super.onBindViewHolder(holder, position)
        holder.title.text = items[position].languageName
        holder.flag.setImageDrawable(
            items[position].flag?.let {
                getDrawable(
                    holder.itemView.context,
                    it
                )
            }
        )
    }

    inner class LanguageVH(view: View) : FOCoreLanguageViewHolder(view) {

        /**
         * Only the presence of each id is checked here, not its view type. The messages name the
         * expected type so a bad layout fails early with a clear reason.
         */
        init {
            require(
                view.findViewById<View>(AppResourceIds.id.checkboxLanguageItem) != null
            ) {
                "Require id checkboxLanguageItem as CheckBox || ImageView for item_language.xml"
            }
            require(
                view.findViewById<View>(AppResourceIds.id.titleLanguageItem) != null
            ) {
                "Require id titleLanguageItem as TextView for item_language.xml"
            }
            require(
                view.findViewById<View>(AppResourceIds.id.flagLanguageItem) != null
            ) {
                "Require id flagLanguageItem as ImageView for item_language.xml"
            }
        }

        /**
         * These getters call findViewById on each access instead of caching the views.
         */
        val checkbox: View
            get() = rootView.findViewById<View>(AppResourceIds.id.checkboxLanguageItem)
        val title: TextView
            get() = rootView.findViewById<TextView>(AppResourceIds.id.titleLanguageItem)
        val flag: ImageView
            get() = rootView.findViewById<ImageView>(AppResourceIds.id.flagLanguageItem)

        /**
         * rootView is assigned after the init block runs, which is why init uses the constructor
         * parameter view instead.
         */
        private val rootView: View = view
    }
}
