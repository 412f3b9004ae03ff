/*
 * Lists the question's answers, where each tap on a row's check view flips that answer's
 * isSelected flag, so any number of answers can be selected. setData copies the list but keeps the
 * same model objects, so flips are visible to whoever shares them, and getSelectedAnswers reads
 * them back in list order. Each flip rebinds that row and then calls the single onItemSelected
 * callback. The row layout comes from the template config, and applyCheckState shows the state as
 * a CheckBox check, an ImageView image or a view background.
 */
package com.elrino.firstopen.vsltemplate3.question.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elrino.firstopen.R
import com.elrino.firstopen.vsltemplate3.VslTemplate3Config
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3AnswerModel

internal class VslTemplate3QuestionAdapter :
    RecyclerView.Adapter<VslTemplate3QuestionAdapter.ItemQuestionViewHolder>() {

    private val answers: MutableList<VslTemplate3AnswerModel> = mutableListOf()

    /**
     * Called after every toggle, both select and unselect; when null, nothing is called.
     */
    private var onItemSelected: (() -> Unit)? = null

    /**
     * Replaces any earlier callback, and calling with no argument clears it.
     */
    fun setOnItemSelected(onItemSelected: (() -> Unit)? = null) {
        this.onItemSelected = onItemSelected
    }

    fun setData(answers: List<VslTemplate3AnswerModel>) {
        this.answers.clear()
        this.answers.addAll(answers)
        // Refreshes the whole list, since the new list may differ in both length and content.
        notifyDataSetChanged()
    }

    /**
     * Returns a new list on each call, which is empty when nothing is selected.
     */
    fun getSelectedAnswers() = answers.filter { it.isSelected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemQuestionViewHolder {
        // Read for each created holder, so every inflation uses the config's current itemLayoutId.
        val itemLayoutId =
            (VslTemplate3FirstOpenSDK.getConfigTemplate() as VslTemplate3Config).questionConfig.itemLayoutId
        return ItemQuestionViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemQuestionViewHolder, position: Int) =
        holder.onBind(position)

    override fun getItemCount(): Int = answers.size

    inner class ItemQuestionViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * These getters call findViewById on every access instead of caching the view.
         */
        private val checkboxView: View
            get() = view.findViewById(R.id.checkboxAnswerItem)
        private val titleView: TextView
            get() = view.findViewById(R.id.titleAnswerItem)
        private val descriptionView: TextView?
            get() = view.findViewById(R.id.descriptionAnswerItem)

        /**
         * A row without a title or check view fails at creation with a message naming the id,
         * while the description stays optional.
         */
        init {
            requireNotNull(view.findViewById<View?>(R.id.titleAnswerItem)) {
                "Require id titleAnswerItem as TextView for item_answer.xml"
            }
            requireNotNull(view.findViewById<View?>(R.id.checkboxAnswerItem)) {
                "Require id checkboxAnswerItem as CheckBox || ImageView for item_answer.xml"
            }
        }

        fun onBind(position: Int) {
            val answerItem = answers[position]

            titleView.text = itemView.context.getString(answerItem.title)
            // A null description sets empty text, so a recycled row does not keep its old
            // description.
            descriptionView?.text = answerItem.description?.let(itemView.context::getString)

            applyCheckState(checkboxView, answerItem.isSelected)
            // The position is captured at bind time; notifyItemChanged rebinds the row and sets a
            // fresh listener.
            checkboxView.setOnClickListener {
                handleItemClick(position)
            }
        }

        private fun handleItemClick(position: Int) {
            // Toggles first so that the callback sees the new selection.
            toggleSelection(position)
            onItemSelected?.invoke()
        }
    }

    private fun applyCheckState(view: View, isSelected: Boolean) {
        // A CheckBox already toggles itself on click, and the rebind after toggleSelection sets
        // isChecked from the model, so both agree.
        when (view) {
            is CheckBox -> view.isChecked = isSelected
            is ImageView -> {
                val drawableRes =
                    if (isSelected) R.drawable.fo_ic_answer_selected else R.drawable.fo_ic_answer_unselected
                view.setImageDrawable(ContextCompat.getDrawable(view.context, drawableRes))
            }

            else -> {
                val backgroundRes =
                    if (isSelected) R.drawable.fo_ic_answer_selected else R.drawable.fo_ic_answer_unselected
                view.background = ContextCompat.getDrawable(view.context, backgroundRes)
            }
        }
    }

    private fun toggleSelection(position: Int) {
        val target = answers[position]
        target.isSelected =
            !target.isSelected
        // Rebinds only this row so that its check view shows the flip.
        notifyItemChanged(position)
    }
}
