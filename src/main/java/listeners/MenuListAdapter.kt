/*
 * Maps MenuRow subtypes to three layouts and binds each row through its view binding on one holder
 * class. The expanded set, keyed by label, is shared by every holder and read on each bind, so a
 * topic shows as opened only once its row is bound again. Direct clicks reach clickHandler, the
 * chat row reaches onChatPrompt, and the link, app and CTA rows get listener classes built with
 * the adapter itself. RowDiff decides which rows are kept across submitted lists.
 */
package listeners

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.logic.menu.MenuSectionSubtopic
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.MenuCtaItemBinding
import fr.torrolix.midezo.clone.databinding.MenuEntryItemBinding
import fr.torrolix.midezo.clone.databinding.MenuEntrySubitemBinding
import fr.torrolix.midezo.clone.databinding.MenuTitleItemBinding

/**
 * The menu's rows: section titles, links, apps, topics (with their subtopics, shown on a click),
 * the city search call to action and the chat prompt. A click on an item hands its menu entry to
 * [clickHandler]; a subtopic is handed as a topic entry; the chat row hands its prompt to
 * [onChatPrompt].
 */
class MenuListAdapter(
    @JvmField val clickHandler: (MenuSectionItemEntity) -> Unit,
    private val onChatPrompt: (String) -> Unit = {},
) : ListAdapter<MenuRow, MenuListAdapter.MenuItemHolder>(RowDiff) {

    /** Topic rows whose subtopics are shown, by label. */
    private val expanded = mutableSetOf<String>()

    // This is the single path to clickHandler for topic rows without subtopics and for every
    // subtopic view.
    fun onMenuItemClicked(menuItem: MenuSectionItemEntity) = clickHandler(menuItem)

    // CTA and Chat rows share the CTA layout, so a holder built for one can be rebound to the
    // other.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is MenuRow.Title -> TYPE_TITLE
        is MenuRow.CTA, is MenuRow.Chat -> TYPE_CTA
        is MenuRow.LinkRow -> TYPE_ENTRY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TITLE -> MenuItemHolder(MenuTitleItemBinding.inflate(inflater, parent, false).root)
            TYPE_CTA -> MenuItemHolder(MenuCtaItemBinding.inflate(inflater, parent, false).root)
            else -> MenuItemHolder(MenuEntryItemBinding.inflate(inflater, parent, false).root)
        }
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) = holder.bind(getItem(position))

    inner class MenuItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(row: MenuRow) {
            when (row) {
                is MenuRow.Title -> MenuTitleItemBinding.bind(itemView).menuTitleItemText.text = row.label
                is MenuRow.CTA -> MenuCtaItemBinding.bind(itemView).menuCtaButton.apply {
                    text = row.label
                    setOnClickListener(ItemClickListener(this@MenuListAdapter, row))
                }
                is MenuRow.Chat -> MenuCtaItemBinding.bind(itemView).menuCtaButton.apply {
                    // The button shows a fixed string, while the click hands on the row's label as
                    // the prompt.
                    setText(R.string.menu_chat_prompt)
                    setOnClickListener { onItemClicked(row) }
                }
                is MenuRow.LinkRow -> bindEntry(MenuEntryItemBinding.bind(itemView), row)
            }
        }

        private fun bindEntry(binding: MenuEntryItemBinding, row: MenuRow.LinkRow) {
            binding.menuEntryItemText.text = row.label
            // A recycled holder still carries the subtopic views of the row it showed before;
            // without clearing them, they would pile up on every bind.
            binding.childrenContainer.removeAllViews()
            val subtopics = when (row) {
                is MenuRow.LinkRow.Topic -> row.menuItem.children
                is MenuRow.LinkRow.Topics -> row.menuItem.children
                else -> emptyList()
            }
            // A row with subtopics shows them when opened; its chevron tells it has some.
            val open = row.label in expanded
            binding.menuEntryItemChevron.isVisible = subtopics.isNotEmpty()
            // A label in expanded whose row has no subtopics leaves the container hidden.
            binding.childrenContainer.isVisible = open && subtopics.isNotEmpty()
            if (open) subtopics.forEach { binding.childrenContainer.addView(subtopicView(binding.childrenContainer, it)) }
            binding.parentItem.setOnClickListener(
                when (row) {
                    is MenuRow.LinkRow.Link -> SponsorClickListener(this@MenuListAdapter, row)
                    is MenuRow.LinkRow.App -> AppRowClickListener(this@MenuListAdapter, row)
                    is MenuRow.LinkRow.Topics -> View.OnClickListener { toggle(row) }
                    is MenuRow.LinkRow.Topic -> View.OnClickListener {
                        // A Topic with no subtopics opens its entry; otherwise it opens or closes,
                        // as Topics rows always do, even when they are empty.
                        if (subtopics.isEmpty()) onMenuItemClicked(row.menuItem) else toggle(row)
                    }
                }
            )
        }

        private fun toggle(row: MenuRow.LinkRow) {
            // remove returns false when the label was absent, so one call flips the row between
            // open and closed; rows sharing a label open and close together.
            if (!expanded.remove(row.label)) expanded.add(row.label)
            ArticleTopicClickListener(this, row).onClick(itemView)
        }

        private fun subtopicView(parent: ViewGroup, subtopic: MenuSectionSubtopic): View {
            val binding = MenuEntrySubitemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.menuEntryItemText.text = subtopic.label
            binding.root.setOnClickListener {
                // The subtopic is handed on as a Topic entry with no children of its own.
                onMenuItemClicked(MenuSectionItemEntity.Topic(subtopic.label, subtopic.topic, emptyList()))
            }
            return binding.root
        }

        fun onItemClicked(row: MenuRow) {
            if (row is MenuRow.Chat) onChatPrompt(row.label)
        }
    }

    /** Sets each section apart: space above every title but the first row's. */
    class ItemDecoration(context: Context, private val adapter: MenuListAdapter) : RecyclerView.ItemDecoration() {
        /**
         * This is 16 dp in pixels, truncated: a density of 2.75 gives 44 and a density of 1.5
         * gives 24.
         */
        private val space = (context.resources.displayMetrics.density * 16).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // getChildAdapterPosition gives -1 for a view with no adapter position, and the first
            // row gets no space even when it is a title; both fail position > 0.
            if (position > 0 && adapter.getItemViewType(position) == TYPE_TITLE) outRect.top = space
        }
    }

    private object RowDiff : DiffUtil.ItemCallback<MenuRow>() {
        /**
         * Rows of the same class and label count as one item, so a row whose other content changes
         * under a kept label is rebound rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: MenuRow, newItem: MenuRow) = oldItem.javaClass == newItem.javaClass && oldItem.label == newItem.label
        override fun areContentsTheSame(oldItem: MenuRow, newItem: MenuRow) = oldItem == newItem
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CTA = 1
        const val TYPE_ENTRY = 2
    }
}
