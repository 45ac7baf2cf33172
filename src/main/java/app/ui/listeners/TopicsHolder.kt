/*
 * Binds a horizontal strip of topic chips. Each bind adds a touch interceptor to the strip and
 * builds a new TagAdapter over the block's topics. The adapter inflates one chip per topic and
 * gives each a click listener built with the chip's holder and topic, and that holder carries the
 * topic handler.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import app.ui.binding2.TopicsBinding
import app.ui.binding2.CityChipBinding
import app.ui3.HorizontalScrollInterceptor
import app.ui.clicks.ArticleClickListener
import ui.universe.adapter.UniverseAdapter

class TopicsHolder(
    val binding: TopicsBinding,
    val onTagClicked: UniverseFragment.TopicOpenHandler
) : UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        val block = (item as? UniverseAdapter.UniverseItem.TopicsItem ?: return).value
        with(binding) {
            recyclerViewCities.apply {
                addOnItemTouchListener(HorizontalScrollInterceptor())
                // A new adapter replaces the old one on every bind, so the chips always reflect
                // this block's topics; an empty list shows no chips.
                adapter = TagAdapter(block.topics, onTagClicked)
            }
        }
    }

    class TagAdapter(
        val tags: List<TopicEntity>,
        val onTagClicked: UniverseFragment.TopicOpenHandler
    ) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
            TagViewHolder(
                CityChipBinding.inflate(
                    LayoutInflater.from(parent.context), parent
                ),
                onTagClicked
            )

        override fun getItemCount(): Int = tags.size

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            with(holder.binding) {
                chipCityName.text = tags[position].name
                // The listener gets the holder, whose field holds onTagClicked, and the topic at
                // this position.
                chipCityName.setOnClickListener(
                    ArticleClickListener(
                        1, holder,
                        tags[position]
                    )
                )
            }
        }

        /**
         * The chip view itself serves as the row's item view.
         */
        class TagViewHolder(
            val binding: CityChipBinding,
            val onTagClicked: UniverseFragment.TopicOpenHandler
        ) : RecyclerView.ViewHolder(binding.chipCityName)
    }
}
