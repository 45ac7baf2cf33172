/*
 * Feeds a RecyclerView grid of kiosk publications from one list of wrapper rows, which can also
 * hold a full-width loading row or an empty row. Callers push data through update and setLoader.
 * update either rebuilds the whole list when the sequence of publications changes, or patches the
 * file state of only the ids it is given. setLoader appends or drops the loading row, and shows
 * the empty row once nothing is left. The isLoading flag is shared by both methods, so an empty
 * update can settle into the loader or the empty row, and buildLayoutManager makes the
 * non-publication rows span every column.
 */
package fr.torrolix.midezo.clone.ui.kiosk.edition

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.GenericEmptyItemBinding
import fr.torrolix.midezo.clone.databinding.KioskPublicationItemBinding
import fr.torrolix.midezo.clone.databinding.PublicationLoaderItemBinding
import fr.torrolix.midezo.clone.logic.pdf.EvdarixFileState
import fr.torrolix.midezo.clone.ui.kiosk.edition.item.PublicationEmptyViewHolder
import fr.torrolix.midezo.clone.ui.kiosk.edition.item.PublicationLoaderViewHolder
import fr.torrolix.midezo.clone.ui.kiosk.edition.item.PublicationViewHolder
import fr.priralin.kmm.core.log.SharedLogger

class PublicationAdapter(
    private val onNewspaperClick: (AbstractPublicationEntity) -> Unit,
    private val onLongClick: (AbstractPublicationEntity) -> Unit,
) : RecyclerView.Adapter<PublicationAdapter.PublicationItemViewHolder>() {

    /**
     * Publications in the order given to update, plus at most one Loader and at most one Empty row
     * added by this class.
     */
    private val items: ArrayList<PublicationWrapper> = arrayListOf()

    init {
        setHasStableIds(true)
    }

    fun buildLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Publication cells take one column each while the loader and empty rows take all
        // spanCount columns, so with a span count of 3 the loader sits alone on a row below the
        // grid.
        val spanCount = context.resources.getInteger(R.integer.kiosk_span_count)
        return GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (this@PublicationAdapter.getItemViewType(position) == VIEW_TYPE_PUBLICATION) {
                        1
                    } else {
                        spanCount
                    }
                }
            }
        }
    }

    fun clearPublications() {
        // Loader and Empty rows survive, so a pending loader keeps showing after the publications
        // are cleared.
        items.removeIf { it is PublicationWrapper.Publication }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The id hash stays the same across rebuilds, so the same publication keeps its item id;
     * loader and empty rows report NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = items.getOrNull(position)) {
            is PublicationWrapper.Publication -> item.publication.id.hashCode().toLong()
            else -> RecyclerView.NO_ID
        }
    }

    /**
     * The type is picked from the wrapper's class, and a position outside the list has no wrapper
     * and throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return when (item) {
            is PublicationWrapper.Publication -> VIEW_TYPE_PUBLICATION
            is PublicationWrapper.Loader -> VIEW_TYPE_LOADER
            is PublicationWrapper.Empty -> VIEW_TYPE_EMPTY
            else -> throw IllegalArgumentException("Unknown view type for position $position")
        }
    }

    /**
     * Last value given to setLoader, starting false; update replays it after inserting a lone
     * loader for an empty list.
     */
    private var isLoading = false

    fun setLoader(isLoading: Boolean) {
        this.isLoading = isLoading
        SharedLogger.debug("[PublicationAdapter] Update publication list: setLoader $isLoading")
        // The contains check stops a repeated setLoader(true) from adding a second loader row.
        if (isLoading && !items.contains(PublicationWrapper.Loader)) {
            items.add(PublicationWrapper.Loader)
            notifyItemInserted(items.lastIndex)
        }

        if (!isLoading && items.contains(PublicationWrapper.Loader)) {
            items.remove(PublicationWrapper.Loader)
            // items.size after removal is the index the loader had when it was the last row, e.g.
            // [P1, P2, Loader] notifies position 2.
            notifyItemRemoved(items.size)

            if (items.isEmpty()) {
                items.add(PublicationWrapper.Empty)
                notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(
        newspapers: List<AbstractPublicationEntity>,
        pair: Pair<List<EvdarixFileState>, Set<String>>,
    ) {
        // The first part holds the current file states; the second names the publication ids whose
        // state is to be re-checked.
        val (evdarixStates, updatedFileStatePublications) = pair

        if (newspapers.isEmpty() && items.isEmpty()) {
            SharedLogger.debug("[PublicationAdapter] Update publication list: empty")

            if (items.size != 1 || items.contains(PublicationWrapper.Loader).not()) {
                items.clear()
                items.add(PublicationWrapper.Loader)
                notifyDataSetChanged()
            }
            // The loading flag may have settled before this update: the lone loader then goes.
            setLoader(isLoading)
            return
        }

        // Only publication entities are compared, in order, so Loader, Empty and file states play
        // no part; e.g. [Loader] against an empty newspapers list compares equal and skips the
        // rebuild.
        if (items.filterIsInstance<PublicationWrapper.Publication>().map { it.publication } != newspapers) {
            SharedLogger.debug("[PublicationAdapter] Update publication list: replaceAll ${newspapers.size} items")

            // Clearing also drops any Loader or Empty row.
            items.clear()
            // Each new row takes the first file state whose publication id matches, or null when
            // none does.
            items.addAll(newspapers.map { newspaper ->
                PublicationWrapper.Publication(
                    publication = newspaper,
                    state = evdarixStates.firstOrNull { it.publication.id == newspaper.id },
                )
            })

            notifyDataSetChanged()
            // Publications replaced by none: the list goes the way of a first empty list (a lone
            // loader while loading, the empty row once settled) instead of staying blank.
            if (items.isEmpty()) update(newspapers, pair)
            return
        }

        SharedLogger.debug("[PublicationAdapter] Update publication list: updateFileStates $updatedFileStatePublications")

        // Only publications named in the updated set are checked, and ids not currently listed are
        // skipped. An id whose state was dropped (a failed download) goes back to no state.
        updatedFileStatePublications
            .forEach { id ->
                val state = evdarixStates.firstOrNull { it.publication.id == id }
                val index = items.indexOfFirst { it is PublicationWrapper.Publication && it.publication.id == id }.takeIf { it != -1 } ?: return@forEach
                // The comparison uses the states' equals, so only a real change rebinds that
                // single cell.
                if (state != (items[index] as? PublicationWrapper.Publication)?.state) {
                    (items[index] as? PublicationWrapper.Publication)?.state = state
                    notifyItemChanged(index)
                }
            }
    }

    override fun onBindViewHolder(holder: PublicationItemViewHolder, position: Int) {
        // A stale position past the end binds nothing instead of throwing.
        val item = items.getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationItemViewHolder {
        return when (viewType) {
            VIEW_TYPE_PUBLICATION -> {
                val binding = KioskPublicationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PublicationViewHolder(binding, onNewspaperClick, onLongClick)
            }
            VIEW_TYPE_LOADER -> {
                val binding = PublicationLoaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PublicationLoaderViewHolder(binding)
            }
            VIEW_TYPE_EMPTY -> {
                val binding = GenericEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PublicationEmptyViewHolder(binding)
            }
            else -> error("Unknown view type $viewType")
        }
    }

    companion object {
        private const val VIEW_TYPE_PUBLICATION = 0
        private const val VIEW_TYPE_LOADER = 10
        private const val VIEW_TYPE_EMPTY = 11
    }

    abstract class PublicationItemViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(wrapper: PublicationWrapper)
    }

    sealed class PublicationWrapper(open val viewType: Int) {
        /**
         * state is a var so update can patch it in place without rebuilding the row.
         */
        data class Publication(
            val publication: AbstractPublicationEntity,
            var state: EvdarixFileState? = null,
            override val viewType: Int = VIEW_TYPE_PUBLICATION,
        ) : PublicationWrapper(viewType)

        data object Loader : PublicationWrapper(VIEW_TYPE_PUBLICATION)

        data object Empty : PublicationWrapper(VIEW_TYPE_EMPTY)
    }
}
