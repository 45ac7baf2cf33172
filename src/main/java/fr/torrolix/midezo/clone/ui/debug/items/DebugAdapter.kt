/*
 * Shows a debug screen as a single grid list of mixed entries: intent buttons, action buttons,
 * feature-flag panels and an onboarding control. Callers append entries through the add methods.
 * Each entry is wrapped in a DebugWrapper subtype whose class hash doubles as the RecyclerView
 * view type. onCreateViewHolder maps that type back to a layout and a DebugItem holder, and
 * onBindViewHolder hands the wrapper to that holder. The two constructor callbacks are only passed
 * into the holders that accept them.
 */
package fr.torrolix.midezo.clone.ui.debug.items

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.StringRes
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fr.torrolix.midezo.clone.databinding.DebugButtonItemBinding
import fr.torrolix.midezo.clone.databinding.DebugFeatureFlagPanelItemBinding
import fr.torrolix.midezo.clone.databinding.DebugOnboardingItemBinding
import fr.torrolix.midezo.clone.ui.debug.logic.DebugButtonEntity
import fr.torrolix.midezo.clone.ui.debug.logic.DebugFeatureFlagEntity
import fr.torrolix.midezo.clone.ui.debug.logic.DebugIntentButtonEntity

/**
 * Both callbacks are captured at construction and handed to every intent-button holder or
 * feature-flag panel holder this adapter creates.
 */
class DebugAdapter(
    val onIntentButtonClick: (DebugIntentButtonEntity<*>) -> Unit,
    val onFeatureClick: (DebugFeatureFlagEntity, Boolean) -> Unit,
) : RecyclerView.Adapter<DebugAdapter.DebugItem>() {

    /**
     * Positions in this list are RecyclerView adapter positions, so entries appear in the order
     * the add methods were called.
     */
    private val items: MutableList<DebugWrapper<*>> = mutableListOf()

    fun addOnboarding() {
        items.add(DebugWrapper.Onboarding)
        notifyItemInserted(items.lastIndex)
    }

    /**
     * startPos is read before addAll so the notified range covers exactly the new entries. An
     * empty call notifies a range of length zero.
     */
    fun addIntentButtons(vararg buttons: DebugIntentButtonEntity<*>) {
        val startPos = items.size
        items.addAll(buttons.map { DebugWrapper.IntentButton(it) })
        notifyItemRangeInserted(startPos, buttons.size)
    }

    fun addActionButtons(vararg buttons: DebugButtonEntity) {
        val startPos = items.size
        items.addAll(buttons.map { DebugWrapper.ActionButton(it) })
        notifyItemRangeInserted(startPos, buttons.size)
    }

    fun addFeatureFlagPanel(@StringRes title: Int, vararg features: DebugFeatureFlagEntity) {
        val startPos = items.size
        items.add(DebugWrapper.FeatureFlagPanel(features.toList(), title))
        // A panel is a single item, whatever the number of features it holds
        notifyItemRangeInserted(startPos, 1)
    }

    /**
     * Panels and the onboarding entry take three spans, while intent buttons and anything else,
     * including action buttons, take one. In a three-span grid, three consecutive buttons share a
     * row, and a following panel starts a new full row. Unknown positions fall to one span.
     */
    fun buildSpanSize() = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = when (items.getOrNull(position)) {
            is DebugWrapper.IntentButton<*> -> 1
            is DebugWrapper.FeatureFlagPanel,
            is DebugWrapper.Onboarding -> 3
            else -> 1
        }
    }

    /**
     * notifyDataSetChanged is used because every entry is removed at once; there is no single
     * range to report.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A position outside the list throws instead of returning a default type, so the grid and this
     * list must stay in step.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.viewType
        ?: throw IllegalArgumentException("Unknown position $position")

    /**
     * A missing position binds nothing and leaves the holder as it was.
     */
    override fun onBindViewHolder(holder: DebugItem, position: Int) {
        items.getOrNull(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugItem {
        // Matches the view type produced by DebugWrapper. For example, an IntentButton entry
        // reports IntentButton::class.hashCode() and gets a button holder wired to
        // onIntentButtonClick. An ActionButton reuses the same layout with no callback.
        val debugItem: DebugItem = when (viewType) {
            DebugWrapper.IntentButton::class.hashCode() -> {
                val binding = DebugButtonItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                DebugButtonItem(binding = binding, onClick = onIntentButtonClick)
            }

            DebugWrapper.ActionButton::class.hashCode() -> {
                val binding = DebugButtonItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                DebugButtonItem(binding = binding, onClick = null)
            }

            DebugWrapper.FeatureFlagPanel::class.hashCode() -> {
                val binding = DebugFeatureFlagPanelItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                DebugFeatureFlagPanelItem(binding = binding, onFeatureClicked = onFeatureClick)
            }

            DebugWrapper.Onboarding::class.hashCode() -> {
                val binding = DebugOnboardingItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                DebugOnboardingItem(binding = binding)
            }

            else -> {
                throw IllegalArgumentException("Unknown viewType $viewType")
            }
        }

        return debugItem
    }

    /**
     * viewType comes from the subclass's KClass hash, so all instances of one subtype share one
     * view type regardless of their data. IntentButton entries share one type whatever their
     * activity parameter.
     */
    sealed class DebugWrapper<T>(open val data: T, val viewType: Int) {
        class IntentButton<A : Activity>(override val data: DebugIntentButtonEntity<A>) :
            DebugWrapper<DebugIntentButtonEntity<A>>(data, IntentButton::class.hashCode())

        class ActionButton(override val data: DebugButtonEntity) :
            DebugWrapper<DebugButtonEntity>(data, ActionButton::class.hashCode())

        class FeatureFlagPanel(override val data: List<DebugFeatureFlagEntity>, @StringRes val title: Int) :
            DebugWrapper<List<DebugFeatureFlagEntity>>(data, FeatureFlagPanel::class.hashCode())

        object Onboarding : DebugWrapper<Unit>(Unit, Onboarding::class.hashCode())
    }

    /**
     * Each subclass checks the wrapper's kind itself and ignores wrappers it does not handle.
     */
    abstract class DebugItem(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bind(wrapper: DebugWrapper<*>)
    }
}
