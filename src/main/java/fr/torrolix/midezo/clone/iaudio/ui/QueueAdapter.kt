/*
 * Shows one RecyclerView list that mixes group headers and tracks. Headers are bold TextViews
 * built in code; tracks are inflated rows showing a title and an mm:ss duration, faded when not
 * selected. The public items list is the adapter's only data and is read on every bind and every
 * tap. A tap turns the row's adapter position into its index counted over tracks only.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

/**
 * The listening queue: group headers and tracks. A tap on a track hands its index among the
 * tracks (headers not counted) to onTrackClick.
 */
internal class QueueAdapter(
    private val context: Context,
    private val onTrackClick: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed interface Item {
        data class Header(val title: String) : Item
        data class Track(val entity: IAudioEntity, val selected: Boolean) : Item
    }

    /**
     * Changes appear on screen only after the adapter is notified of them.
     */
    val items = mutableListOf<Item>()

    override fun getItemCount() = items.size

    /**
     * View type 0 is a header and 1 is a track; onCreateViewHolder tests for the same numbers.
     */
    override fun getItemViewType(position: Int) = if (items[position] is Item.Header) 0 else 1

    /**
     * A track's id is its entity id's hash shifted left one bit, so every track id is even. A
     * header's id is its title's hash and can be odd or even.
     */
    override fun getItemId(position: Int): Long = when (val item = items[position]) {
        is Item.Header -> item.title.hashCode().toLong()
        is Item.Track -> item.entity.id.hashCode().toLong() shl 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) {
            // Padding is given in raw pixels, so its visual size varies with screen density.
            TextView(context).apply { setTypeface(typeface, Typeface.BOLD); setPadding(32, 24, 32, 8) }
        } else {
            LayoutInflater.from(context).inflate(R.layout.i_audio_queue_item, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Item.Header -> (holder.itemView as TextView).text = item.title
            is Item.Track -> {
                val audio = item.entity
                holder.itemView.findViewById<TextView>(R.id.title_text)!!.text = audio.title
                // Duration 125 s shows as 02:05. An hour or more keeps counting minutes: 3725 s
                // shows as 62:05.
                holder.itemView.findViewById<TextView>(R.id.duration_text)!!.text =
                    String.format("%02d:%02d", audio.durationInS / 60, audio.durationInS % 60)
                holder.itemView.isSelected = item.selected
                holder.itemView.alpha = if (item.selected) 1f else 0.7f
                holder.itemView.setOnClickListener {
                    // The position is read at tap time, because the row may have moved since it
                    // was bound. NO_POSITION means the row is no longer in the adapter, so the tap
                    // is ignored.
                    val pos = holder.bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Counts the tracks before the tapped row. For items [Header, Track, Track,
                    // Header, Track], a tap at position 4 gives index 2.
                    val index = items.take(pos).count { it is Item.Track }
                    onTrackClick(index)
                }
            }
        }
    }
}
