/*
 * Shows a mixed city-search list: section titles, a horizontal strip of city tags, loading and
 * no-result placeholders, single selectable cities, and collapsible groups of cities. The caller
 * pushes a whole new list through replaceAll. getItemViewType then maps each wrapper subtype to a
 * view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder passes the item
 * to that holder's bind. Taps on cities and group headers are not handled here; they go out
 * through the two constructor callbacks. The caller decides selection and collapse state and calls
 * replaceAll again with a rebuilt list.
 */
package fr.torrolix.midezo.clone.ui.city.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.SearchCityCityItemBinding
import fr.torrolix.midezo.clone.databinding.SearchCityContainerItemBinding
import fr.torrolix.midezo.clone.databinding.SearchCityHorizontalListItemBinding
import fr.torrolix.midezo.clone.databinding.SearchCitySearchLoadingItemBinding
import fr.torrolix.midezo.clone.databinding.SearchCitySearchNoResultItemBinding
import fr.torrolix.midezo.clone.databinding.SearchCityTitleItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseTagsTagItemBinding

class SearchCityAdapter(
    val onCityClicked: (city: TopicEntity) -> Unit,
    val onToggleCityContainer: (cityContainer: SearchCityItemWrapper.CityContainer) -> Unit
) : RecyclerView.Adapter<SearchCityAdapter.ViewHolder>() {

    /**
     * The adapter's own copy of the current rows; only replaceAll changes it, and every
     * position-based callback reads from it.
     */
    private val items: MutableList<SearchCityItemWrapper> = mutableListOf()

    init {
        // Stable ids let RecyclerView match rows by getItemId instead of by position across the
        // full refresh done in replaceAll.
        setHasStableIds(true)
    }

    /**
     * Each wrapper subtype maps to exactly one of these codes, and onCreateViewHolder must handle
     * every code getItemViewType can return.
     */
    companion object {
        private const val TITLE = 1
        private const val HORIZONTAL_LIST = 2
        private const val SEARCH_LOADING = 3
        private const val NO_SEARCH_RESULT = 4
        private const val CITY = 5
        private const val CITY_CONTAINER = 6
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ids come from content. Titles and groups use their label's hash, cities use their entity
     * id's hash, the placeholders use the item's own hashCode, and the horizontal strip uses one
     * fixed constant. Because of that constant, ids stay distinct only while the list holds at
     * most one HorizontalList.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is SearchCityItemWrapper.CityContainer -> item.label.hashCode().toLong()
            is SearchCityItemWrapper.City -> item.city.first.id.hashCode().toLong()
            is SearchCityItemWrapper.HorizontalList -> 1802881794L
            is SearchCityItemWrapper.NoSearchResult -> item.hashCode().toLong()
            is SearchCityItemWrapper.SearchLoading -> item.hashCode().toLong()
            is SearchCityItemWrapper.Title -> item.label.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch over the six wrapper subtypes, as in getItemId. A new
        // subtype needs a code here, an id there and a case in onCreateViewHolder.
        return when (items[position]) {
            is SearchCityItemWrapper.Title -> TITLE
            is SearchCityItemWrapper.HorizontalList -> HORIZONTAL_LIST
            is SearchCityItemWrapper.NoSearchResult -> NO_SEARCH_RESULT
            is SearchCityItemWrapper.SearchLoading -> SEARCH_LOADING
            is SearchCityItemWrapper.City -> CITY
            is SearchCityItemWrapper.CityContainer -> CITY_CONTAINER
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceAll(newItems: List<SearchCityItemWrapper>) {
        // Copies newItems into the adapter's list, so later changes to the caller's list don't
        // show until the next call. notifyDataSetChanged then rebinds every visible row.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Each holder checks the item type itself, and on a mismatched item bind returns without
        // touching the views.
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every branch inflates with attachToParent false, because RecyclerView attaches the row
        // view itself.
        return when (viewType) {
            TITLE -> {
                val binding = SearchCityTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder(binding)
            }
            HORIZONTAL_LIST -> {
                val binding = SearchCityHorizontalListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HorizontalListViewHolder(binding, onCityClicked)
            }
            SEARCH_LOADING -> {
                val binding = SearchCitySearchLoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SearchLoadingViewHolder(binding)
            }
            NO_SEARCH_RESULT -> {
                val binding = SearchCitySearchNoResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NoSearchResultViewHolder(binding)
            }
            CITY -> {
                val binding = SearchCityCityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CityViewHolder(binding)
            }
            CITY_CONTAINER -> {
                val binding = SearchCityContainerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CityContainerViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Inner, so subclasses can call the enclosing adapter's onCityClicked and
     * onToggleCityContainer.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: SearchCityItemWrapper)
    }

    inner class TitleViewHolder(val binding: SearchCityTitleItemBinding) : ViewHolder(binding.root) {
        override fun bind(item: SearchCityItemWrapper) {
            if (item !is SearchCityItemWrapper.Title)
                return
            binding.tvLabel.setText(item.label)
        }
    }

    inner class NoSearchResultViewHolder(val binding: SearchCitySearchNoResultItemBinding) : ViewHolder(binding.root) {
        /**
         * The placeholder rows show a fixed layout, so bind only checks the type and sets nothing.
         */
        override fun bind(item: SearchCityItemWrapper) {
            if (item !is SearchCityItemWrapper.NoSearchResult)
                return
        }
    }

    inner class SearchLoadingViewHolder(val binding: SearchCitySearchLoadingItemBinding) : ViewHolder(binding.root) {
        override fun bind(item: SearchCityItemWrapper) {
            if (item !is SearchCityItemWrapper.SearchLoading)
                return
        }
    }

    inner class HorizontalListViewHolder(
        val binding: SearchCityHorizontalListItemBinding,
        private val onCityClicked: (TopicEntity) -> Unit
    ) : ViewHolder(binding.root) {
        /**
         * Scroll position of the inner strip. It is saved when scrolling stops and restored on the
         * next bind, so a replaceAll refresh does not send the strip back to its start.
         */
        private var savedScrollState: Parcelable? = null

        override fun bind(item: SearchCityItemWrapper) {
            if (item !is SearchCityItemWrapper.HorizontalList)
                return
            // A new CityListAdapter is built from item.cities on every bind, so the tag colours
            // always follow the latest selection flags.
            binding.root.adapter = CityListAdapter(item.cities, onCityClicked)
            val layoutManager = binding.root.layoutManager
            // Null on the first bind, so nothing is restored. Afterwards the saved state is
            // applied once the new adapter is in place.
            savedScrollState?.let {
                layoutManager?.onRestoreInstanceState(it)
            }
            binding.root.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Saves only when scrolling becomes idle, after a drag or fling ends, rather
                    // than on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        savedScrollState = layoutManager?.onSaveInstanceState()
                    }
                }
            })
        }

        /**
         * Each Pair holds a city and whether it is currently selected.
         */
        inner class CityListAdapter(
            val cities: List<Pair<TopicEntity, Boolean>>,
            val onCityClicked: (TopicEntity) -> Unit
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int = cities.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cast holds because onCreateViewHolder in this adapter always returns a
                // CityTagViewHolder.
                val holder = holder as CityTagViewHolder
                val item = cities[position]
                val view = holder.binding.root
                view.setText(item.first.name)
                // A selected tag gets background-coloured text on a primary tint. An unselected
                // one gets onBackground text on the grey_5 tint.
                if (item.second) { // Selected
                    view.setTextColor(view.context.getColor(R.color.background))
                    view.setBackgroundTintList(ColorStateList.valueOf(view.context.getColor(R.color.primary)))
                } else { // Not selected
                    view.setTextColor(view.context.getColor(R.color.onBackground))
                    view.setBackgroundTintList(ColorStateList.valueOf(view.context.getColor(R.color.grey_5)))
                }
                // The tap only reports the city; the tag's colours change when a rebuilt list
                // comes back through replaceAll.
                view.setOnClickListener {
                    holder.onCityClicked(item.first)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = UniverseTagsTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return CityTagViewHolder(binding, onCityClicked)
            }

            inner class CityTagViewHolder(
                val binding: UniverseTagsTagItemBinding,
                val onCityClicked: (TopicEntity) -> Unit
            ) : RecyclerView.ViewHolder(binding.root)

        }

    }

    inner class CityViewHolder(val binding: SearchCityCityItemBinding): ViewHolder(binding.root) {
        override fun bind(item: SearchCityItemWrapper) {
            if (item !is SearchCityItemWrapper.City)
                return
            binding.tvLabel.setText(item.city.first.name)
            // The second element of the pair picks the filled or empty check icon.
            if (item.city.second) {
                binding.ivCheck.setImageResource(R.drawable.ic_check_circle_on)
            } else {
                binding.ivCheck.setImageResource(R.drawable.ic_check_circle_off)
            }
            // Sends the city to the adapter-level callback; selection is not changed locally.
            binding.root.setOnClickListener {
                onCityClicked(item.city.first)
            }
        }
    }

    inner class CityContainerViewHolder(val binding: SearchCityContainerItemBinding): ViewHolder(binding.root) {
        override fun bind(item: SearchCityItemWrapper) {
            if (item !is SearchCityItemWrapper.CityContainer)
                return
            binding.tvLabel.setText(item.label)
            // The header tap only reports the group. The caller must flip collapsed and call
            // replaceAll before the chevron and children change.
            binding.parentItem.setOnClickListener { onToggleCityContainer(item) }
            val childrenContainer = binding.childrenContainer
            childrenContainer.isVisible = !item.collapsed
            // The chevron points at 90 degrees when collapsed and at -90 degrees when expanded.
            binding.chevron.rotation = if (item.collapsed) 90f else -90f
            // Child rows are rebuilt on every bind, so a recycled holder never keeps rows from
            // another group. A collapsed group ends up with an empty, hidden container.
            childrenContainer.removeAllViews()
            if (!item.collapsed) {
                for (child in item.cities) {
                    // itemView is passed only to build layout params and is not attached; the new
                    // row is added to childrenContainer below instead.
                    val root = SearchCityCityItemBinding.inflate(
                        /* inflater  = */ LayoutInflater.from(itemView.context),
                        /* parent    = */ itemView as ViewGroup,
                        /* attachToParent = */ false
                    )
                    root.tvLabel.setText(child.first.name)
                    root.ivCheck.setImageResource(
                        if (child.second)
                            R.drawable.ic_check_circle_on
                        else
                            R.drawable.ic_check_circle_off
                    )
                    // Child rows inside a group use the same city callback as standalone City
                    // rows.
                    root.root.setOnClickListener { onCityClicked(child.first) }
                    childrenContainer.addView(root.root)
                }
            }
        }
    }

}
