package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import items.RubricListItem

/**
 * The summary's rubric strip. A submitted list shows at once, so [getItem] reads it right after
 * [submitList].
 */
class RubricAdapter : RecyclerView.Adapter<RubricAdapter.ViewHolder>() {

    /** An entry of the strip, drawn in its display mode's colours. */
    abstract class Item {
        var displayMode: DisplayMode = DisplayMode.AUTO
    }

    /** An entry that can be the selected rubric. */
    interface SelectableItem {
        var isSelected: Boolean
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /** Position of the selected rubric. */
    var currentIndex = 0

    private var items: List<Item?> = emptyList()

    fun submitList(list: List<Item?>?) {
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item? = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.summary_rubric_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.textView.context
        val dark = item?.displayMode == DisplayMode.DARK
        val selected = (item as? SelectableItem)?.isSelected == true
        holder.textView.text = (item as? RubricListItem)?.text
        // The selected rubric is drawn with the colours swapped.
        val text = ContextCompat.getColor(context, if (dark) R.color.selector_text_rubric_dark else R.color.selector_text_rubric_light)
        val background = ContextCompat.getColor(context, if (dark) R.color.selector_bgnd_rubric_dark else R.color.selector_bgnd_rubric_light)
        holder.textView.setTextColor(if (selected) background else text)
        holder.textView.setBackgroundColor(if (selected) text else background)
        val onClick = (item as? RubricListItem)?.onRubricClick
        holder.textView.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
    }
}
