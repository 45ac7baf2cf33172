/*
 * Feeds a RecyclerView with a mixed list of wrapped entries: a batch header with two switches,
 * integer-identified text rows, per-tag switch rows and a footer. Callers fill the public items
 * list; each entry's viewType picks the layout in onCreateViewHolder, and the holder's bind
 * receives the wrapper itself. Switch changes are forwarded to the three constructor callbacks
 * through the holders.
 */
package notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintPairBinding
import app.ui.binding2.ConstraintTextSwitchBinding
import app.ui.binding2.TextItemBinding
import app.ui.inflate.ViewInflater
import fr.torrolix.midezo.clone.R
import views.ViewFinder
import com.google.android.material.materialswitch.MaterialSwitch
import com.midezo.kmm.logic.user.PushTagEntity
import fr.torrolix.midezo.clone.ui.notifications.ActivateNotificationsCallback
import fr.torrolix.midezo.clone.ui.notifications.AllowAllNotificationsCallback
import fr.torrolix.midezo.clone.ui.notifications.HeaderToggleListener
import notifications2.AllowNotificationsViewHolder
import notifications2.EmptyViewHolder
import notifications2.ItemViewHolder
import notifications2.SwitchViewHolder
import notifications2.TextViewHolder

/**
 * View type codes stored in each AdapterItem and matched in onCreateViewHolder; IntegerItem takes
 * its code from the caller, so any other value reaches the IllegalArgumentException branch.
 */
private const val VIEW_TYPE_ITEM_TAG = 2
private const val VIEW_TYPE_ITEM_HEADER = 10
private const val VIEW_TYPE_ITEM_INT = 11
private const val VIEW_TYPE_ITEM_FOOTER = 12

/**
 * List adapter used to display a list of [PushTagEntity] items.
 */
class NotificationsAdapter(
    val tagListener: ActivateNotificationsCallback,
    val batchListener: AllowAllNotificationsCallback,
    val headerListener: HeaderToggleListener,
) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Backing list read by every adapter method; it is filled from outside, and positions passed
     * to the overrides index straight into it.
     */
    val items = ArrayList<AdapterItem<*>>()

    init {
        // Stable ids let RecyclerView match rows across data changes by getItemId rather than by
        // position, so each row's id must be distinct and stay constant.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The header always maps to -2, an integer row to its own value (value 7 gives id 7), a tag
     * row to its key's hashCode, and a footer to its identity hash, because FooterItem is not a
     * data class, so a new footer instance gets a new id. A position outside the list yields -1.
     */
    override fun getItemId(position: Int): Long =
        when (val item = items.getOrNull(position)) {
            is AdapterItem.BatchHeaderItem -> -2L
            is AdapterItem.IntegerItem -> item.value.toLong()
            is AdapterItem.TagItem -> item.value.key.hashCode().toLong()
            is AdapterItem.FooterItem -> item.hashCode().toLong()
            else -> -1L
        }

    /**
     * Indexes the list directly, so the position must be in bounds; the type comes from the
     * wrapper's stored code, not from its class.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
    ) {
        // A position no longer in the list leaves the holder unbound instead of throwing.
        holder.bind(items.getOrNull(position) ?: return)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemViewHolder {
        return when (viewType) {
            // Tag rows need the tag_switch child; when the layout lacks it, the exception names
            // that resource.
            VIEW_TYPE_ITEM_TAG -> {
                val view = ViewInflater.inflate(parent, R.layout.constraint_text_switch, parent, false)
                val tagSwitch = ViewFinder.findChildViewById(R.id.tag_switch, view) as MaterialSwitch?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tag_switch),
                    )
                // A toggle on a tag row hands its topic and state to the header listener.
                SwitchViewHolder(ConstraintTextSwitchBinding(view as ConstraintLayout, tagSwitch, 1)) { tag, checked ->
                    headerListener(tag, checked)
                }
            }

            VIEW_TYPE_ITEM_HEADER -> {
                val view = ViewInflater.inflate(parent, R.layout.constraint_pair, parent, false)
                // id of the first required view that is missing from the layout
                var missingId = R.id.constraint_pair_text_view
                // If the text view and the constraint layout are found but first_switch is absent,
                // missingId has already moved to R.id.first_switch when the throw below runs.
                if (ViewFinder.findChildViewById(R.id.constraint_pair_text_view, view) as TextView? != null) {
                    missingId = R.id.constraint_pair_constraint_layout
                    if (ViewFinder.findChildViewById(R.id.constraint_pair_constraint_layout, view) as ConstraintLayout? != null) {
                        missingId = R.id.first_switch
                        val firstSwitch = ViewFinder.findChildViewById(R.id.first_switch, view) as MaterialSwitch?
                        if (firstSwitch != null) {
                            missingId = R.id.constraint_pair_text_view_2
                            if (ViewFinder.findChildViewById(R.id.constraint_pair_text_view_2, view) as TextView? != null) {
                                missingId = R.id.second_switch
                                val secondSwitch = ViewFinder.findChildViewById(R.id.second_switch, view) as MaterialSwitch?
                                if (secondSwitch != null) {
                                    // This is the only return from the header branch; it needs all
                                    // five views and hands the two switches plus both the tag and
                                    // batch callbacks to the holder.
                                    return AllowNotificationsViewHolder(
                                        ConstraintPairBinding(view as ConstraintLayout, firstSwitch, secondSwitch, 2),
                                        tagListener,
                                        batchListener,
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            VIEW_TYPE_ITEM_INT -> TextViewHolder(TextItemBinding.inflate(LayoutInflater.from(parent.context), parent))

            VIEW_TYPE_ITEM_FOOTER -> {
                val view = ViewInflater.inflate(parent, R.layout.notifications_item, parent, false)
                // The footer only checks that eleventh_text exists; the holder receives just the
                // root layout.
                if (ViewFinder.findChildViewById<android.view.View>(R.id.eleventh_text, view) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.eleventh_text),
                    )
                }
                EmptyViewHolder(view as ConstraintLayout)
            }

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    // Wrapper classes to pass various type of items
    // in the same items list
    sealed class AdapterItem<out T>(
        val value: T,
        val viewType: Int,
    ) {
        /**
         * Wrapper class to specify that the item is the header
         */
        data class BatchHeaderItem(
            val isBatchEnabled: Boolean,
            val areAllEnabled: Boolean,
        ) : AdapterItem<Unit>(Unit, VIEW_TYPE_ITEM_HEADER) {
            /**
             * Replaces only the data class text; equals and hashCode still come from the two
             * flags, so headers with equal flags compare equal.
             */
            override fun toString(): String = "HeaderWrapper(isBatchEnabled=$isBatchEnabled, areAllEnabled=$areAllEnabled)"
        }

        /**
         * Wrapper class for an item identified by an integer value
         * and displayed with the given view type
         */
        class IntegerItem(
            value: Int,
            viewType: Int,
        ) : AdapterItem<Int>(value, viewType)

        /**
         * Wrapper class to specify that the item is a footer
         */
        class FooterItem : AdapterItem<Unit>(Unit, VIEW_TYPE_ITEM_FOOTER)

        /**
         * Wrapper class to specify that the item is a tag
         * and initial checked/enabled state
         */
        data class TagItem(
            val data: PushTagEntity,
            val checked: Boolean,
            val enabled: Boolean,
        ) : AdapterItem<PushTagEntity>(data, VIEW_TYPE_ITEM_TAG) {
            /**
             * TagItem equality covers the entity, checked and enabled, while getItemId uses only
             * the entity key, so a checked change keeps the row id.
             */
            override fun toString(): String = "TagWrapper(data=$data, checked=$checked, enabled=$enabled)"
        }
    }
}
