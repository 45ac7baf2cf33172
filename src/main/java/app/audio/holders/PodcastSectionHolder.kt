/*
 * Shows one titled, horizontally scrolling row of podcasts. The outer holder turns its binding's
 * group view into a horizontal RecyclerView with spacing and one nested adapter, and bind swaps
 * the adapter's list for the block's podcasts. The nested adapter builds each row from the
 * image_text layout, checking every required child, then fills in the title, a minutes:seconds
 * duration and the artwork. The three callbacks given to the holder pass through the adapter into
 * every row holder: a row tap plays the podcast, and a tap on the binding's imageView opens a menu
 * to play it next or enqueue it last.
 */
package app.audio.holders

import android.annotation.SuppressLint
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintLayoutWithGroupBinding
import app.ui.binding.ImageTextBinding
import app.ui3.loadImage
import views.ViewFinder
import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter.AudioBlock
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter.AudioBlock.PodcastsBlock
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter.BlockViewHolder
import fr.torrolix.midezo.clone.ui.audio.EnqueueAudioRef
import fr.torrolix.midezo.clone.ui.audio.PlayAudioRef
import fr.torrolix.midezo.clone.ui.audio.PlayNextAudioRef

class PodcastSectionHolder(
    private val binding: ConstraintLayoutWithGroupBinding,
    private val onPlayPodcastClicked: PlayAudioRef,
    private val onPodcastOptionNextClicked: PlayNextAudioRef,
    private val onPodcastOptionLastClicked: EnqueueAudioRef,
) : BlockViewHolder(binding.root) {

    /**
     * Lazy, but first read in init, so it exists from construction; the same adapter and its list
     * are reused on every rebind of this holder.
     */
    private val adapter: PodcastAdapter by lazy {
        PodcastAdapter(
            onPlayPodcastClicked,
            onPodcastOptionNextClicked,
            onPodcastOptionLastClicked,
        )
    }

    init {
        // The cast throws ClassCastException if the group view of this binding is not a
        // RecyclerView.
        with(binding.group as RecyclerView) {
            // The qualified this is needed because inside with, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@PodcastSectionHolder.adapter
            layoutManager = LinearLayoutManager(
                binding.rootLayout.context,
                LinearLayoutManager.HORIZONTAL,
                false,
            )

            val dimen = context.resources.getDimensionPixelSize(R.dimen.px12)

            // Added once here; adding it in bind would stack another decoration on every rebind.
            addItemDecoration(SpacingItemDecoration(dimen))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bind(block: AudioBlock<*>) {
        // A block that is not a PodcastsBlock gives null and returns early, leaving the previous
        // title and rows on screen.
        val entity = (block as? PodcastsBlock)?.entity as AudioPageBlockEntity.Podcasts?
            ?: return

        (binding.view as TextView).text = entity.title
        // Cleared before adding so a rebind replaces rather than appends; notifyDataSetChanged
        // must follow because the list is mutated directly.
        adapter.podcasts.clear()
        adapter.podcasts.addAll(entity.podcasts)
        adapter.notifyDataSetChanged()
    }

    class PodcastAdapter(
        private val onPlayPodcastClicked: PlayAudioRef,
        private val onPodcastOptionNextClicked: PlayNextAudioRef,
        private val onPodcastOptionLastClicked: EnqueueAudioRef,
    ) : RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder>() {

        class PodcastViewHolder(
            val context: Context,
            val binding: ImageTextBinding,
            val onPlayPodcastClicked: PlayAudioRef,
            val onPodcastOptionNextClicked: PlayNextAudioRef,
            val onPodcastOptionLastClicked: EnqueueAudioRef,
        ) : RecyclerView.ViewHolder(binding.rootLayout)

        /**
         * Filled and cleared by the outer holder's bind; the adapter does not notify itself when
         * this list changes.
         */
        val podcasts = mutableListOf<AudioEntity>()

        override fun getItemCount() = podcasts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
            val context = parent.context
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.image_text, parent, false)

            // Each required child is looked up in turn; the first one missing is reported.
            var missingId = R.id.image_view
            val imageView = ViewFinder.findChildViewById(R.id.image_view, view) as ImageView?
            if (imageView != null) {
                missingId = R.id.image_view_2
                val shapeableImageView = ViewFinder.findChildViewById(R.id.image_view_2, view) as ShapeableImageView?
                if (shapeableImageView != null) {
                    missingId = R.id.first_text_view
                    val firstTextView = ViewFinder.findChildViewById(R.id.first_text_view, view) as TextView?
                    if (firstTextView != null) {
                        missingId = R.id.text_view_3
                        val secondTextView = ViewFinder.findChildViewById(R.id.text_view_3, view) as TextView?
                        if (secondTextView != null) {
                            missingId = R.id.image_text_image_view
                            // This child is only checked for presence and is not passed into the
                            // binding.
                            if (ViewFinder.findChildViewById(R.id.image_text_image_view, view) as ImageView? != null) {
                                // The root must be a ConstraintLayout or this cast throws.
                                val layout = view as ConstraintLayout
                                val binding = ImageTextBinding(
                                    layout,
                                    imageView,
                                    shapeableImageView,
                                    firstTextView,
                                    secondTextView,
                                    1,
                                )
                                return PodcastViewHolder(
                                    context,
                                    binding,
                                    onPlayPodcastClicked,
                                    onPodcastOptionNextClicked,
                                    onPodcastOptionLastClicked,
                                )
                            }
                        }
                    }
                }
            }
            // For example, if both image views are found but first_text_view is not, missingId
            // still holds first_text_view and its resource name is reported.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId),
            )
        }

        override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
            val entity = podcasts[position]

            with(holder.binding) {
                (extraView as TextView).text = entity.title

                // Duration is split by 60: 754 gives 12 and 34, shown as ' 12:34'. Minutes are not
                // wrapped into hours, so 3725 shows as ' 62:05'.
                val minutes = entity.duration / 60
                val seconds = entity.duration % 60
                textView.text = "%c%02d:%02d".format(' ', minutes, seconds)

                // No image load is requested when the entity has no picture.
                entity.picture?.let {
                    (view as ShapeableImageView).loadImage(it.urlWithDimensions(100, 100))
                }
            }
            // Listeners are set on every bind so they capture this position's entity, replacing
            // those left by the row's previous use.
            holder.binding.rootLayout.setOnClickListener {
                holder.onPlayPodcastClicked.invoke(entity)
            }
            holder.binding.imageView.setOnClickListener { showOptionsMenu(holder, entity) }
        }

        private fun showOptionsMenu(
            viewHolder: PodcastViewHolder,
            audioEntity: AudioEntity,
        ) = with(viewHolder) {
            // Wrapping the row's context applies the PopupMenu style to the menu.
            val wrapper = ContextThemeWrapper(binding.rootLayout.context, R.style.PopupMenu)
            PopupMenu(wrapper, binding.imageView).apply {
                menuInflater.inflate(R.menu.menu_contextual_options_podcast, menu)
                // Returning true marks the item as handled; other ids return false and are left to
                // default handling.
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.item_1 -> {
                            onPodcastOptionNextClicked.invoke(audioEntity)
                            true
                        }
                        R.id.item_2 -> {
                            onPodcastOptionLastClicked.invoke(audioEntity)
                            true
                        }
                        else -> false
                    }
                }
            }.show()
        }
    }
}
