/*
 * Feeds a RecyclerView with publication cells plus loader and empty rows taken from the public
 * items list. Each ListItem maps to a view type, and that view type picks which view holder is
 * inflated. Binding hands the item back to its holder. Publication holders receive the fragment's
 * click and download handlers. The adapter never edits items itself, so callers fill it and notify
 * changes.
 */
package kiosk.edition

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.kiosk.viewholders.EmptyViewHolder
import app.kiosk.viewholders.LoadingViewHolder
import app.kiosk.viewholders.PublicationViewHolder
import app.reader.pdf.PublicationState
import app.ui.binding2.EmptyItemBinding
import app.ui.binding2.LoadingItemBinding
import app.ui.binding2.PublicationItemBinding
import kiosk.PictureItem

class PublicationsAdapter(
    private val clickListener: EditionFragment.PublicationClickHandler,
    private val loadListener: EditionFragment.PublicationDownloadHandler
) : RecyclerView.Adapter<PublicationsAdapter.ItemViewHolder>() {
    abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(listItem: ListItem)
    }

    sealed class ListItem {
        data class Publication(
            val publication: PictureItem,
            var state: PublicationState?,
            val viewType: Int = PublicationsAdapter.PUBLICATION_VIEW_TYPE,
        ) : ListItem()

        data object Loader : ListItem()
        data object Empty : ListItem()
    }

    val items = mutableListOf<ListItem>()

    override fun getItemCount(): Int = items.count()

    init {
        // Stable ids let RecyclerView track items across data changes; they come from getItemId
        // below.
        setHasStableIds(true)
    }

    /**
     * A publication's id is the hash of its title, so two publications with the same title share
     * an id; loader, empty and out-of-range positions give NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = items.getOrNull(position)) {
            is ListItem.Publication -> item.publication.title.hashCode().toLong()
            else -> RecyclerView.NO_ID
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A Publication carries its own viewType, which defaults to PUBLICATION_VIEW_TYPE; an
        // out-of-range position reaches the else branch and throws.
        return when (val item = items.getOrNull(position)) {
            is ListItem.Publication -> item.viewType
            is ListItem.Loader -> LOADER_VIEW_TYPE
            is ListItem.Empty -> EMPTY_VIEW_TYPE
            else -> throw IllegalArgumentException("Unknown view type for position $position")
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Out-of-range positions are skipped quietly instead of throwing.
        items.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    /**
     * A Publication whose viewType is anything other than 0, 10 or 11 ends up in the else branch
     * and throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = when (viewType) {
        PUBLICATION_VIEW_TYPE -> {
            PublicationViewHolder(
                PublicationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                clickListener, loadListener,
            )
        }

        EMPTY_VIEW_TYPE -> {
            EmptyViewHolder(EmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        LOADER_VIEW_TYPE -> {
            LoadingViewHolder(
                LoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            )
        }

        else -> {
            throw IllegalStateException("Unknown view type $viewType")
        }

    }

    companion object {
        /**
         * Public because PublicationSpanSizeLookup compares against it; the loader and empty types
         * stay private.
         */
        const val PUBLICATION_VIEW_TYPE = 0
        private const val LOADER_VIEW_TYPE = 10
        private const val EMPTY_VIEW_TYPE = 11
    }
}
