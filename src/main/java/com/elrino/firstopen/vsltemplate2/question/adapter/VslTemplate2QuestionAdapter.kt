/*
 * Renders answer models with a title, optional description and selection indicator, letting each
 * item be toggled on its own, so several can be selected at once. setData copies only references,
 * so toggles change the caller's model objects. Each toggle redraws that row and invokes the
 * selection callback; getSelectedAnswers reads the flags back in list order.
 */
package com.elrino.firstopen.vsltemplate2.question.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.elrino.firstopen.R
import com.elrino.firstopen.vsltemplate2.VslTemplate2Config
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2AnswerModel

internal class VslTemplate2QuestionAdapter : RecyclerView.Adapter<VslTemplate2QuestionAdapter.ItemQuestionViewHolder>() {

    /**
     * init checks the required ids once per inflated row, while the getters below repeat
     * findViewById on each access.
     */
    inner class ItemQuestionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        init {
            rootView.findViewById<View>(R.id.titleAnswerItem)
                ?: throw IllegalArgumentException("Require id titleAnswerItem as TextView for item_answer.xml")
            rootView.findViewById<View>(R.id.checkboxAnswerItem)
                ?: throw IllegalArgumentException("Require id checkboxAnswerItem as CheckBox || ImageView for item_answer.xml")
        }

        private val titleView: TextView
            get() = rootView.findViewById(R.id.titleAnswerItem)

        private val descriptionView: TextView?
            get() = rootView.findViewById(R.id.descriptionAnswerItem)

        private val checkboxView: View
            get() = rootView.findViewById(R.id.checkboxAnswerItem)

        fun onBind(position: Int) {
            val data = answers[position]
            titleView.text = itemView.context.getString(data.title)
            // A null description resource clears the text instead of keeping a recycled row's old
            // value.
            descriptionView?.text = data.description?.let {
                itemView.context.getString(it)
            }
            applyCheckState(checkboxView, data.isSelected)

            // Only the indicator is clickable; the listener is replaced on each bind, so a
            // recycled holder toggles the position it was last bound to.
            checkboxView.setOnClickListener { view ->
                toggleSelection(position)
                onItemSelected?.invoke()
            }
        }
    }

    private var onItemSelected: (() -> Unit)? = null

    private val answers = mutableListOf<VslTemplate2AnswerModel>()

    fun setOnItemSelected(onItemSelected: (() -> Unit)? = null) {
        this.onItemSelected = onItemSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemQuestionViewHolder {
        val config = VslTemplate2FirstOpenSDK.configTemplate as VslTemplate2Config
        // The row layout comes from the same SDK configuration as the screen layout.
        val layout = config.questionConfig.itemLayoutId
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ItemQuestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemQuestionViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    fun setData(answers: List<VslTemplate2AnswerModel>) {
        this.answers.clear()
        this.answers.addAll(answers)
        notifyDataSetChanged()
    }

    private fun toggleSelection(position: Int) {
        val answer = answers[position]
        answer.isSelected = !answer.isSelected
        // Rebinding the row through onBind redraws its indicator from the new flag.
        notifyItemChanged(position)
    }

    private fun applyCheckState(checkboxView: View, isSelected: Boolean) {
        // A CheckBox uses its checked state, an ImageView shows the selected or unselected icon as
        // its image, and any other view gets that icon as background.
        when (checkboxView) {
            is CheckBox -> {
                checkboxView.isChecked = isSelected
            }

            is ImageView -> {
                val drawableRes = if (isSelected) {
                    R.drawable.fo_ic_answer_selected
                } else {
                    R.drawable.fo_ic_answer_unselected
                }
                checkboxView.setImageDrawable(AppCompatResources.getDrawable(checkboxView.context, drawableRes))
            }

            else -> {
                val backgroundRes = if (isSelected) {
                    R.drawable.fo_ic_answer_selected
                } else {
                    R.drawable.fo_ic_answer_unselected
                }
                checkboxView.background = AppCompatResources.getDrawable(checkboxView.context, backgroundRes)
            }
        }
    }

    /**
     * Empty when nothing is selected, which keeps the screen's next button disabled.
     */
    fun getSelectedAnswers(): List<VslTemplate2AnswerModel> {
        val selectedItems = mutableListOf<VslTemplate2AnswerModel>()
        for(answer in answers) {
            if (answer.isSelected) {
                selectedItems.add(answer)
            }
        }

        return selectedItems
    }
}
