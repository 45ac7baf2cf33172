/*
 * Shows a block's topics as a nested horizontal list of tags. Each bind enables horizontal nested
 * scrolling on the root list and gives it a new TagAdapter built from the block's topics. Every
 * tag row shows the topic name and reports clicks through the one callback passed down from the
 * holder.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.databinding.UniverseTagsItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseTagsTagItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.ScrollingBehaviorsUtils

class UniverseTagViewHolder(
    private val binding: UniverseTagsItemBinding,
    private val onTagClicked: (TopicEntity) -> Unit,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        wrapper as? UniverseBlockAdapter.BlockWrapper.Tags ?: return
        // with brings the ScrollingBehaviorsUtils extension into scope for the root view.
        with(ScrollingBehaviorsUtils) { binding.root.enableHorizontalNestedScrolling() }
        // The adapter keeps the list as it is at bind time, so a changed topic list only appears
        // after the next bind.
        binding.root.adapter = TagAdapter(wrapper.data.topics, onTagClicked)
    }

    class TagAdapter(
        private val tags: List<TopicEntity>,
        private val onTagClicked: (TopicEntity) -> Unit,
    ) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TagViewHolder {
            val binding = UniverseTagsTagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return TagViewHolder(binding, onTagClicked)
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            // position runs from 0 to tags.size - 1, as bounded by getItemCount.
            val tag = tags[position]
            holder.bind(tag)
        }

        override fun getItemCount(): Int = tags.size

        class TagViewHolder(
            private val binding: UniverseTagsTagItemBinding,
            private val onTagClicked: (TopicEntity) -> Unit,
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(tag: TopicEntity) {
                binding.apply {
                    root.text = tag.name
                    // The lambda captures this tag, so a click reports the topic last bound to the
                    // row, and rebinding replaces the listener.
                    root.setOnClickListener { onTagClicked(tag) }
                }
            }
        }
    }
}
