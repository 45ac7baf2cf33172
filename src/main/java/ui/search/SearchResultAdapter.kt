/*
 * Drives a RecyclerView of SearchItem rows, giving each item kind its own view holder and layout.
 * Callers fill the public items list, getItemViewType maps each kind to a number that
 * onCreateViewHolder switches on, and onBindViewHolder passes the item to the holder's bind. City
 * chips show a Pair2 whose Boolean picks the checked or unselected look, and clicks send that pair
 * to onCityClicked. A group header tap sends the CityContainer to onTopicClicked.
 */
package ui.search

import android.content.res.ColorStateList
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.article.detail.CityListUpdater
import app.article.detail.StateUpdater
import app.ui.binding2.CityChipBinding
import app.ui.binding2.GroupItemBinding
import app.ui.binding2.HorizontalListBinding
import app.ui.binding2.ItemCityChipBinding
import app.ui.binding2.ItemFavOnboardingLoadingBinding
import app.ui.binding2.ItemNoResultBinding
import app.ui.binding2.ItemTitleBinding
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R
import util.Pair2

internal class SearchResultAdapter(
    private val onCityClicked: StateUpdater,
    private val onTopicClicked: CityListUpdater,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows across data changes by getItemId instead of by
        // position, so ids of items shown together need to differ.
        setHasStableIds(true)
    }

    /**
     * Callers fill and change this list directly and the adapter never copies it, so callers must
     * notify the adapter after each change.
     */
    val items: ArrayList<SearchItem> = ArrayList()

    /**
     * Derives the id from content, not position. Titles and groups hash their label, cities hash
     * their topic id, and the three kinds without data use fixed constants. For example, a City
     * whose topic id hashes to 42 gets id 42L.
     */
    override fun getItemId(position: Int): Long {
        val uniqueValue = when (val item = items[position]) {
            is SearchItem.Title -> item.label.hashCode()
            is SearchItem.HorizontalList -> 1802881794
            SearchItem.SearchLoading -> -1444404809
            SearchItem.NoSearchResult -> 722743651
            is SearchItem.City -> item.city.first.id.hashCode()
            is SearchItem.CityContainer -> item.label.hashCode()
        }
        return uniqueValue.toLong()
    }

    override fun getItemCount(): Int = items.size

    // Define ViewHolder types
    override fun getItemViewType(position: Int): Int {
        // These numbers are the contract with onCreateViewHolder, and a number with no matching
        // case there makes it throw.
        return when (items[position]) {
            is SearchItem.Title -> 1
            is SearchItem.HorizontalList -> 2
            is SearchItem.SearchLoading -> 3
            is SearchItem.NoSearchResult -> 4
            is SearchItem.City -> 5
            is SearchItem.CityContainer -> 6
        }
    }

    // Create ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each case inflates its layout without attaching it to parent, because RecyclerView
        // attaches the holder's view itself.
        return when (viewType) {
            1 -> TitleViewHolder(
                ItemTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            // Only this holder takes the callback as a constructor value; the inner holders read
            // the adapter's fields.
            2 -> HorizontalListViewHolder(
                HorizontalListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onCityClicked,
            )

            3 -> LoadingViewHolder(
                ItemFavOnboardingLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            )

            4 -> NoResultViewHolder(
                ItemNoResultBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            )

            5 -> CityViewHolder(
                ItemCityChipBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            6 -> GroupViewHolder(
                GroupItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
            )

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    // Bind data to ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SearchItemViewHolder).bind(items[position])
    }

    /**
     * Common base that lets onBindViewHolder cast any holder from onCreateViewHolder and call
     * bind; every holder created there extends it.
     */
    internal sealed class SearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: SearchItem)
    }

    private inner class TitleViewHolder(private val binding: ItemTitleBinding) :
        SearchItemViewHolder(binding.root) {
        override fun bind(item: SearchItem) {
            // Each bind ignores an item of the wrong kind and leaves the view as it was instead of
            // throwing.
            if (item !is SearchItem.Title) return
            binding.title.text = item.label
        }
    }

    private inner class LoadingViewHolder(itemView: View) :
        SearchItemViewHolder(itemView) {
        override fun bind(item: SearchItem) {
            if (item !is SearchItem.SearchLoading) return
        }
    }

    private inner class NoResultViewHolder(itemView: View) :
        SearchItemViewHolder(itemView) {
        override fun bind(item: SearchItem) {
            if (item !is SearchItem.NoSearchResult) return
        }
    }

    private inner class CityViewHolder(private val binding: ItemCityChipBinding) :
        SearchItemViewHolder(binding.root) {
        override fun bind(item: SearchItem) {
            if (item !is SearchItem.City) return
            binding.label.text = item.city.first.label
            // The pair's Boolean picks the icon: true shows the check circle, false the add
            // circle.
            binding.icon.setImageResource(if (item.city.second) R.drawable.ic_check_circle else R.drawable.ic_add_circle)
            // The listener is replaced on each bind, so a recycled holder always reports the item
            // it last bound.
            binding.root.setOnClickListener {
                onCityClicked.invoke(item.city)
            }
        }
    }

    private inner class GroupViewHolder(private val binding: GroupItemBinding) :
        SearchItemViewHolder(binding.root) {
        override fun bind(item: SearchItem) {
            if (item !is SearchItem.CityContainer) return
            binding.title.text = item.label
            // A header tap sends the whole group, not a single city, to onTopicClicked.
            binding.header.setOnClickListener {
                onTopicClicked.invoke(item)
            }
            val container = binding.container
            container.isVisible = !item.collapsed
            binding.arrow.rotation = if (item.collapsed) 90F else -90F
            // Clearing first keeps chips from an earlier bind of this recycled holder from piling
            // up, and a collapsed group ends with an empty, hidden container.
            container.removeAllViews()
            if (!item.collapsed) {
                // The lambda's item and binding shadow the outer ones. Each chip is inflated with
                // itemView as parent only for its layout parameters, then added to the container.
                item.cities.forEach { item ->
                    val binding = ItemCityChipBinding.inflate(
                        LayoutInflater.from(itemView.context),
                        itemView as ViewGroup,
                        false
                    )
                    binding.label.text = item.first.label
                    binding.icon.setImageResource(if (item.second) R.drawable.ic_check_circle else R.drawable.ic_add_circle)
                    binding.root.setOnClickListener {
                        onCityClicked.invoke(item)
                    }
                    container.addView(binding.root)
                }
            }
        }
    }

    private inner class HorizontalListViewHolder(
        private val binding: HorizontalListBinding,
        private val onCityClicked: StateUpdater,
    ) : SearchItemViewHolder(binding.root) {

        /**
         * Saved layout manager state, kept per holder instance and reused on the next bind of this
         * holder.
         */
        private var scrollState: Parcelable? = null

        override fun bind(item: SearchItem) {
            if (item !is SearchItem.HorizontalList) return
            val recyclerView = binding.root
            // A new CityAdapter is set on every bind, and the saved state is restored afterwards
            // so the list returns to where it was last idle.
            recyclerView.adapter = CityAdapter(item.cities, onCityClicked)
            val layoutManager = recyclerView.layoutManager
            scrollState?.let {
                layoutManager?.onRestoreInstanceState(it)
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // State is saved only when scrolling stops, not on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollState = layoutManager?.onSaveInstanceState()
                    }
                }
            })
        }

        /**
         * Nested adapter with one view type and no stable ids, showing the given pair list in its
         * order.
         */
        private inner class CityAdapter(
            private val cities: ArrayList<Pair2<TopicEntity, Boolean>>,
            private val onCityClicked: StateUpdater
        ) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as CityChipViewHolder).bind(cities[position])
            }

            override fun getItemCount(): Int {
                return cities.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return CityChipViewHolder(
                    CityChipBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onCityClicked
                )
            }

            private inner class CityChipViewHolder(
                val binding: CityChipBinding,
                private val onCityClicked: StateUpdater
            ) : RecyclerView.ViewHolder(binding.root) {

                fun bind(city: Pair2<TopicEntity, Boolean>) {
                    val chip = binding.root
                    chip.text = city.first.label
                    // Selected pairs get contrast text on the primary tint, and the others get
                    // clock-colored text on the background tint.
                    if (city.second) {
                        chip.setTextColor(chip.context.getColor(R.color.contrastColor))
                        chip.backgroundTintList =
                            ColorStateList.valueOf(chip.context.getColor(R.color.primaryColor))
                    } else {
                        chip.setTextColor(chip.context.getColor(R.color.clock))
                        chip.backgroundTintList =
                            ColorStateList.valueOf(chip.context.getColor(R.color.backgroundColor))

                    }
                    chip.setOnClickListener {
                        onCityClicked.invoke(city)
                    }
                }
            }
        }
    }
}
