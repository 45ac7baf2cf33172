/*
 * Shows the playback queue as a RecyclerView list, pairing each audio entity with a flag that
 * marks the row now playing. Callers replace the whole list through updateItems and move the
 * playing mark with setPlaying. Both methods rewrite the private wrapper list and then redraw
 * every row. Each ViewHolder binds one wrapper, loads its image with Picasso, and sends row taps,
 * remove taps and long presses on the drag handle to the three constructor callbacks.
 */
package midezo.midezo.iaudio.ui

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import midezo.midezo.iaudio.R
import midezo.midezo.iaudio.core.entities.IAudioEntity
import midezo.midezo.iaudio.databinding.IaudioQueueItemBinding
import midezo.midezo.iaudio.utils.TimeUtils

internal class IAudioQueueAdapter(
    private val onItemClick: (IAudioEntity) -> Unit,
    private val onDeleteClick: (IAudioEntity) -> Unit,
    private val onStartDrag: (ViewHolder) -> Unit
) : RecyclerView.Adapter<IAudioQueueAdapter.ViewHolder>() {

    /**
     * Pairs an entity with its playing flag; setPlaying replaces entries with copies rather than
     * changing them in place.
     */
    data class Wrapper(val audio: IAudioEntity, val playing: Boolean)

    private val wrappers = mutableListOf<Wrapper>()

    init {
        /**
         * Stable ids let RecyclerView keep each row's identity across the full redraws below;
         * getItemId supplies them.
         */
        setHasStableIds(true)
    }

    fun getItem(position: Int): IAudioEntity = wrappers[position].audio

    override fun getItemCount(): Int = wrappers.size

    override fun getItemId(position: Int): Long {
        // Derives the id from the entity's id hash, so the same audio keeps the same item id after
        // the list is rebuilt.
        return wrappers[position].audio.id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = IaudioQueueItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(wrappers[position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlaying(audio: IAudioEntity?) {
        // Marks a row when its id equals the given audio's id and unmarks every other row. With a
        // null argument the comparison is against null, so every row with a non-null id ends up
        // unmarked. The list size never changes, so replacing entries by index inside the loop
        // does not disturb the iteration.
        wrappers.forEachIndexed { index, wrapper ->
            wrappers[index] = wrapper.copy(playing = wrapper.audio.id == audio?.id)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<IAudioEntity>, playing: IAudioEntity? = null) {
        this.wrappers.clear()
        // Unlike setPlaying, this picks the playing row by entity equality, not by id.
        this.wrappers.addAll(newItems.map { Wrapper(it, it == playing) })
        notifyDataSetChanged()
    }

    internal inner class ViewHolder(
        val binding: IaudioQueueItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(wrapper: Wrapper) {
            val audio = wrapper.audio
            val playing = wrapper.playing
            binding.iaudioQueueItemTitle.text = audio.title

            Picasso.get()
                .load(audio.imageUrl)
                .into(binding.iaudioQueueItemPictureImage)

            // Listeners are reassigned on every bind, so a recycled view always reports the audio
            // it now shows.
            binding.iaudioQueueItemRemoveButton.setOnClickListener { onDeleteClick(audio) }
            binding.root.setOnClickListener { onItemClick(audio) }

            // Both branches set the background, the status text and the overlay visibility, so a
            // recycled view never keeps the previous row's playing look.
            if (playing) {
                binding.root.setBackgroundResource(R.color.iaudio_primary_light)
                val context = binding.iaudioQueueItemStatus.context
                binding.iaudioQueueItemStatus.text =
                    SpannableStringBuilder()
                        .append(
                            binding.root.context.getString(
                                R.string.iaudio_queue_status_playing,
                                TimeUtils.timeInSToString(audio.durationInS, false)
                            ),
                            TextAppearanceSpan(context, R.style.IAudio_Queue_Item_Status_Playing),
                            0
                        )
                binding.iaudioQueueItemPictureImageOverlay.visibility = View.VISIBLE
                binding.iaudioQueueItemPictureImageOverlayIcon.visibility = View.VISIBLE
            } else {
                binding.root.setBackgroundResource(R.color.iaudio_background)
                val context = binding.iaudioQueueItemStatus.context
                binding.iaudioQueueItemStatus.text =
                    SpannableStringBuilder()
                        .append(
                            TimeUtils.timeInSToString(audio.durationInS, false),
                            TextAppearanceSpan(context, R.style.IAudio_Queue_Item_Status),
                            0
                        )
                binding.iaudioQueueItemPictureImageOverlay.visibility = View.GONE
                binding.iaudioQueueItemPictureImageOverlayIcon.visibility = View.GONE
            }

            // Only a long press on the handle starts a drag; returning true marks the press as
            // handled.
            binding.iaudioQueueItemDragHandle.setOnLongClickListener {
                onStartDrag(this@ViewHolder)
                true
            }
        }
    }
}
