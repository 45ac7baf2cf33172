/*
 * Shows a titled panel that holds its own nested list of feature-flag switches. The outer holder
 * lazily builds one inner FeatureFlagAdapter and reuses it for every panel it is bound to,
 * replacing the feature list on each bind. Each switch row is bound from its entity's checked
 * state before a switch listener is attached. The click callback travels from the outer holder
 * into the inner adapter and then into each row holder.
 */
package fr.torrolix.midezo.clone.ui.debug.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import debuglisteners.FeatureFlagAdapterFactory
import debuglisteners.FeatureFlagSwitchListener
import fr.torrolix.midezo.clone.databinding.DebugFeatureFlagItemBinding
import fr.torrolix.midezo.clone.databinding.DebugFeatureFlagPanelItemBinding
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter.DebugItem
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter.DebugWrapper
import fr.torrolix.midezo.clone.ui.debug.logic.DebugFeatureFlagEntity

class DebugFeatureFlagPanelItem(
    val binding: DebugFeatureFlagPanelItemBinding,
    val onFeatureClicked: (DebugFeatureFlagEntity, Boolean) -> Unit,
) : DebugItem(binding) {

    /**
     * The inner adapter is created on first bind and kept for the life of this holder.
     */
    private val adapter: Lazy<FeatureFlagAdapter> = lazy(FeatureFlagAdapterFactory(this, 0))

    override fun bind(wrapper: DebugWrapper<*>) {
        // Wrappers of any other kind are ignored.
        if (wrapper !is DebugWrapper.FeatureFlagPanel) {
            return
        }

        // The same inner adapter instance is reassigned on every bind, then refilled with this
        // panel's features.
        binding.featureFlagPanelFeatures.adapter = adapter.value
        binding.featureFlagPanelTitle.setText(wrapper.title)
        adapter.value.update(wrapper.data)
    }

    class FeatureFlagAdapter(
        private val onFeatureClicked: (DebugFeatureFlagEntity, Boolean) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val features: MutableList<DebugFeatureFlagEntity> = mutableListOf()

        /**
         * Replaces the whole list rather than diffing it, so every row is rebound. An empty list
         * clears the panel.
         */
        fun update(newItems: List<DebugFeatureFlagEntity>) {
            features.clear()
            features.addAll(newItems)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = features.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FeatureFlagViewHolder).let { viewHolder ->
                features.getOrNull(position)?.let { feature ->
                    viewHolder.binding.also { view ->
                        view.featureFlagItemSwitch.setText(feature.title)
                        // The old listener is removed before isChecked is set, so it does not fire
                        // for a recycled row's state change; the new listener is attached only
                        // afterward.
                        view.featureFlagItemSwitch.setOnCheckedChangeListener(null)
                        view.featureFlagItemSwitch.isChecked = feature.checked
                        view.featureFlagItemSwitch.setOnCheckedChangeListener(
                            FeatureFlagSwitchListener(viewHolder = viewHolder, feature = feature),
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val binding = DebugFeatureFlagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return FeatureFlagViewHolder(binding, onFeatureClicked)
        }
    }

    /**
     * Carries the click callback so each row's switch listener can reach it through the holder.
     */
    class FeatureFlagViewHolder(
        val binding: DebugFeatureFlagItemBinding,
        val onFeatureClicked: ((DebugFeatureFlagEntity, Boolean) -> Unit),
    ) : RecyclerView.ViewHolder(binding.root)
}
