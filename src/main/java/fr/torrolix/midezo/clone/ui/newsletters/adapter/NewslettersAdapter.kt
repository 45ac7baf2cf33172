/*
 * Keeps the newsletter preference rows shown in a RecyclerView, each wrapped in a BlockWrapper
 * that carries its view type. Callers push AdapterState values into replaceAll, which either
 * rebuilds the whole list or swaps single rows and then sends the matching notify call. Rows are
 * inflated as NewsletterViewHolder, which receives the switch callback given to the constructor.
 * Row ids come from the hash of each entity's key.
 */
package fr.torrolix.midezo.clone.ui.newsletters.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midezo.kmm.logic.user.NewsletterPreferenceEntity

import fr.torrolix.midezo.clone.databinding.NewsletterItemBinding
import fr.torrolix.midezo.clone.ui.newsletters.item.NewsletterBlockViewHolder
import fr.torrolix.midezo.clone.ui.newsletters.item.NewsletterViewHolder
import fr.torrolix.midezo.clone.ui.newsletters.state.AdapterState

class NewslettersAdapter(
    private val onSwitchStateChanged: (entity: NewsletterPreferenceEntity) -> Unit
) : RecyclerView.Adapter<NewsletterBlockViewHolder>() {

    companion object {}

    init {
        // Ids come from getItemId, so a row whose key is unchanged keeps the same id after a
        // ReplaceAll.
        setHasStableIds(true)
    }

    sealed class BlockWrapper<T>(val data: T, val viewType: Int) {
        class NewsletterWrapper(newsletter: NewsletterPreferenceEntity) :
            BlockWrapper<NewsletterPreferenceEntity>(newsletter, NewsletterViewHolder.VIEW_TYPE)
    }

    private val items = mutableListOf<BlockWrapper<out Any>>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceAll(state: AdapterState<NewsletterPreferenceEntity>) {
        when (state) {
            is AdapterState.ReplaceAll -> {
                items.clear()
                items.addAll(state.data.map { BlockWrapper.NewsletterWrapper(it) })

                // The whole list is refreshed because the old and new lists are not compared.
                notifyDataSetChanged()
            }
            is AdapterState.Clear -> {
                items.clear()
                notifyDataSetChanged()
            }
            is AdapterState.Update -> {
                // Only the listed indexes are touched: with three items and updatedIndexes 1 and
                // 3, row 1 is rewrapped from state.data and notified, and index 3 is skipped
                // because it is past the current list.
                for (updatedIndex in state.updatedIndexes) {
                    if (updatedIndex < items.size) {
                        items[updatedIndex] = BlockWrapper.NewsletterWrapper(state.data[updatedIndex])

                        notifyItemChanged(updatedIndex)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NewsletterBlockViewHolder, position: Int) {
        items.getOrNull(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsletterBlockViewHolder {
        return when (viewType) {
            NewsletterViewHolder.VIEW_TYPE -> {
                val view = NewsletterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewsletterViewHolder(view, onSwitchStateChanged)
            }
            else -> {
                // Any view type other than NewsletterViewHolder.VIEW_TYPE throws, since
                // NewsletterWrapper is the only BlockWrapper subclass.
                throw IllegalArgumentException("Unknown view type $viewType")
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemId(position: Int): Long {
        val entity = (items[position].data as NewsletterPreferenceEntity)
        return entity.key.hashCode().toLong()
    }
}
