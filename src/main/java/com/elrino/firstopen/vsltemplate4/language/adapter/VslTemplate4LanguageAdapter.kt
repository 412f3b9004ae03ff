/*
 * Shows a list of languages, each row with a selection indicator, a name and an optional flag. The
 * row layout id comes from the SDK's language config. Each row holder checks when it is built that
 * the three required ids are present, and looks the views up again on every access. Binding runs
 * the base adapter's logic first, then fills in the name and flag. The selection indicator is
 * drawn according to the runtime type of the view behind its id.
 */
package com.elrino.firstopen.vsltemplate4.language.adapter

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
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.model.VslTemplate4LanguageModel

internal class VslTemplate4LanguageAdapter :
    FOCoreLanguageAdapter<VslTemplate4LanguageModel, VslTemplate4LanguageAdapter.LanguageVH>() {
    inner class LanguageVH(private val view: View) : FOCoreLanguageViewHolder(view) {
        init {
            // A missing id throws IllegalArgumentException when the holder is created, so the
            // getters below never return null from findViewById.
            if (view.findViewById<View>(R.id.checkboxLanguageItem) == null) {
                throw IllegalArgumentException("Require id checkboxLanguageItem as CheckBox || ImageView for item_language.xml")
            }
            if (view.findViewById<View>(R.id.titleLanguageItem) == null) {
                throw IllegalArgumentException("Require id titleLanguageItem as TextView for item_language.xml")
            }
            if (view.findViewById<View>(R.id.flagLanguageItem) == null) {
                throw IllegalArgumentException("Require id flagLanguageItem as ImageView for item_language.xml")
            }
        }

        /**
         * Typed as View rather than CheckBox because the layout may use a CheckBox, an ImageView
         * or any other view under this id.
         */
        val checkbox: View
            get() = view.findViewById(R.id.checkboxLanguageItem)
        val title: TextView
            get() = view.findViewById(R.id.titleLanguageItem)
        val flag: ImageView
            get() = view.findViewById(R.id.flagLanguageItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): LanguageVH {
        // A custom layout set in config must still supply all three ids, or the holder's init
        // throws.
        val resId = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.itemLayoutId
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return LanguageVH(view)
    }

    override fun updateViewSelection(holder: LanguageVH, isSelected: Boolean) {
        // A CheckBox only toggles its checked state. An ImageView gets the selected or unselected
        // drawable as its image.
        when (val checkbox = holder.checkbox) {
            is CheckBox -> {
                checkbox.isChecked = isSelected
            }

            is ImageView -> {
                checkbox.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        if (isSelected) R.drawable.fo_ic_language_selected else R.drawable.fo_ic_language_unselect
                    )
                )
            }

            else -> {
                // Any other view type shows the same drawables as its background instead.
                checkbox.background = ContextCompat.getDrawable(
                    holder.itemView.context,
                    if (isSelected) R.drawable.fo_ic_language_selected else R.drawable.fo_ic_language_unselect
                )
            }
        }
    }

    override fun onBindViewHolder(holder: LanguageVH, position: Int) {
        // The base adapter's binding runs before the title and flag are set.
        super.onBindViewHolder(holder, position)
        holder.title.text = items[position].languageName
        // The flag is a nullable resource id. When it is null, setImageDrawable(null) clears any
        // image left on a recycled row.
        holder.flag.setImageDrawable(items[position].flag?.let {
            ContextCompat.getDrawable(
                holder.itemView.context, it
            )
        })
    }
}
