/*
 * Holds a list row whose root view is itself the TextView, wrapped in a TextPairBinding that uses
 * it for both slots. bind copies a RubricListItem's text and selected state and attaches a
 * feed-kind ClickAction, so a tap runs the item's callback. applyStyle picks the text and
 * background color selectors for the item's display mode.
 */
package app.reader.list

import items.RubricListItem
import rubric.RubricAdapter
import alerts.AlertModel
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.binding.TextPairBinding
import com.evdarix.onereader.data.DisplayMode

class TextViewHolder(view: View) : RubricAdapter.ViewHolder(view) {

    private val binding: TextPairBinding

    init {
        val rootView = itemView ?: throw NullPointerException("rootView")
        // The root must be a TextView, or construction fails with ClassCastException.
        val textView = rootView as TextView
        binding = TextPairBinding(textView, textView)
    }

    override fun bind(model: AlertModel) {
        (model as RubricAdapter.Item).let {
            when (it) {
                is RubricListItem -> binding.secondText.let { tv ->
                    tv.isSelected = it.selected
                    tv.text = it.text
                    // Each bind sets a new listener, which replaces the previous item's listener
                    // when the row is recycled.
                    itemView.setOnClickListener(ClickAction(it, K_FEED))
                }
                else -> Log.e("A", "onModelBound: model wrong type $it")
            }
        }
    }

    override fun applyStyle(model: AlertModel) = (model as RubricAdapter.Item).let {
        val context = itemView.context
        val mode = it.displayMode
        binding.secondText.let { tv ->
            tv.setTextColor(ContextCompat.getColorStateList(context, when (mode) {
                DisplayMode.LIGHT -> R.color.selector_text_rubric_light
                DisplayMode.SEPIA -> R.color.selector_text_rubric_sepia
                DisplayMode.DARK -> R.color.selector_text_rubric_dark
            })!!)

            tv.backgroundTintList = ContextCompat.getColorStateList(context, when (mode) {
                DisplayMode.LIGHT -> R.color.selector_bgnd_rubric_light
                DisplayMode.SEPIA -> R.color.selector_bgnd_rubric_sepia
                DisplayMode.DARK -> R.color.selector_bgnd_rubric_dark
            })!!
        }
    }

    private companion object {
        /**
         * This value must stay equal to ClickAction's feed kind so that clicks reach the
         * RubricListItem branch.
         */
        const val K_FEED = 0
    }
}
