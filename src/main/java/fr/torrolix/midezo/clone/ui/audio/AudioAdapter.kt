/*
 * Feeds a RecyclerView from the mutable blocks list. Each AudioBlock carries an entity and an
 * integer view type: getItemViewType reads that type, onCreateViewHolder maps it to a holder, and
 * onBindViewHolder hands the block to that holder through BlockViewHolder.bind. The constructor
 * listeners go only to the holders that use them. AudioItemDecoration reads the same blocks list
 * to size each item's margins. blocks is filled from outside this class, which calls no notify
 * method itself.
 */
package fr.torrolix.midezo.clone.ui.audio

import app.ui.binding2.AdBinding
import app.ui.binding2.CtaBlockBinding
import app.ui.binding2.PlaylistsBinding
import app.ui.shared.CtaBinding
import app.audio.holders.AdvertisingViewHolder
import app.audio.holders.EmptyViewHolder
import app.audio.holders.ExpandableViewHolder
import app.audio.holders.CtaViewHolder
import app.audio.holders.PlaylistsBlockHolder
import app.audio.holders.PodcastBlockHolder
import app.audio.holders.PodcastSectionHolder
import app.audio.holders.PodcastViewHolder
import app.audio.holders.PremiumCtaViewHolder
import app.ui.binding.ButtonPanelBinding
import app.ui.binding.ConstraintLayoutWithGroupBinding
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioAiDisclaimerItemBinding
import fr.torrolix.midezo.clone.databinding.AudioCtaItemBinding
import fr.torrolix.midezo.clone.databinding.AudioPodcastsGridItemBinding
import views.ViewFinder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.audio.AudioPageBlockEntity

/**
 * isCompact is passed only to the ExpandableViewHolder built for view type 1.
 */
class AudioAdapter(
    private val isCompact: Boolean,
    private val advertisingListener: AdvertisingClickRef,
    private val paywallListener: OpenPaywallRef,
    private val ctaListener: CtaClickRef,
    private val playlistsListener: OpenPlaylistRef,
    private val podcastListener: PlayAudioRef,
    private val nextListener: PlayNextAudioRef,
    private val lastListener: EnqueueAudioRef,
    private val ctaFooterListener: CtaFallbackRef,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Order here is display order. Adapter positions index this list directly in getItemViewType,
     * onBindViewHolder and AudioItemDecoration.
     */
    val blocks = ArrayList<AudioBlock<*>>()

    override fun getItemCount(): Int = blocks.size

    /**
     * A position past the end gives -1. For example, with 3 blocks, position 5 gives -1, which
     * reaches the else branch of onCreateViewHolder and throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int = blocks.getOrNull(position)?.viewType ?: -1

    /**
     * A missing block returns without binding, so the holder keeps whatever it showed before.
     * Every holder created below must extend BlockViewHolder, or this cast throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BlockViewHolder).bind(blocks.getOrNull(position) ?: return)
    }

    // Layouts bound by hand look up each required view in turn and report the first one that is missing.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The integers match the default viewType of the AudioBlock subclasses. Any value with no
        // branch, such as 2 or -1, throws IllegalArgumentException.
        return when (viewType) {
            // Used by AdvertisingBlock. Its holder gets both the advertising and the paywall
            // listeners.
            0 ->
                AdvertisingViewHolder(
                    AdBinding.inflate(LayoutInflater.from(parent.context), parent),
                    advertisingListener,
                    paywallListener
                )
            // Used by AiDisclaimerBlock. The binding is inflated with attachToParent false because
            // RecyclerView attaches item views itself.
            1 -> ExpandableViewHolder(
                AudioAiDisclaimerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                isCompact
            )
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.block_playlists_horizontal, parent, false)
                // id always holds the lookup in progress, so the exception below names the view
                // that failed. For example, if recycler_4 is found but text_view_3 is not, id is
                // text_view_3 when the throw runs.
                var id = R.id.recycler_4
                run {
                    val recycler = ViewFinder.findChildViewById(id, view) as RecyclerView? ?: return@run
                    id = R.id.text_view_3
                    val title = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run
                    // run is inline, so this return leaves onCreateViewHolder directly. The throw
                    // after the block is reached only when some lookup took return@run.
                    return PlaylistsBlockHolder(
                        PlaylistsBinding(view as ConstraintLayout, recycler, title),
                        playlistsListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            4 -> {
                val context = parent.context
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cta, parent, false)
                // The tracking image, playlist_item_image_view and cta_guideline are only checked
                // for presence. They are not passed into CtaBinding.
                var id = R.id.block_disclaimer_tracking_image_view
                run {
                    if (ViewFinder.findChildViewById(id, view) as ImageView? == null) return@run
                    id = R.id.image_view_2
                    val image = ViewFinder.findChildViewById(id, view) as ShapeableImageView? ?: return@run
                    id = R.id.playlist_item_constraint_layout
                    val layout = ViewFinder.findChildViewById(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.playlist_item_image_view
                    if (ViewFinder.findChildViewById(id, view) as ImageView? == null) return@run
                    id = R.id.text_view_2
                    val label = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run
                    id = R.id.subtitle_4
                    val subtitle = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run
                    id = R.id.text_view_3
                    val title = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run
                    id = R.id.cta_guideline
                    if (ViewFinder.findChildViewById(id, view) as Guideline? == null) return@run
                    // Used by PodcastBlock. The holder also receives the parent's context,
                    // captured before inflation.
                    return PodcastBlockHolder(
                        context,
                        CtaBinding(view as ConstraintLayout, image, layout, label, subtitle, title),
                        podcastListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.block_podcasts_horizontal, parent, false)
                // Used by PodcastsBlock. This layout must contain the tracking image, recycler_4
                // and text_view_3, checked in that order.
                var id = R.id.block_disclaimer_tracking_image_view
                run {
                    if (ViewFinder.findChildViewById(id, view) as ImageView? == null) return@run
                    id = R.id.recycler_4
                    val recycler = ViewFinder.findChildViewById(id, view) as RecyclerView? ?: return@run
                    id = R.id.text_view_3
                    val title = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run
                    // The holder receives the play, play-next and enqueue listeners, the same
                    // three given to the grid holder of type 6.
                    return PodcastSectionHolder(
                        ConstraintLayoutWithGroupBinding(view as ConstraintLayout, recycler, title, 1),
                        podcastListener, nextListener, lastListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Used by PodcastsGridBlock, which shares the Podcasts entity type with PodcastsBlock
            // and differs only in view type.
            6 -> PodcastViewHolder(
                AudioPodcastsGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                podcastListener, nextListener, lastListener
            )
            // Used by CtaBlock. Only the root view of the binding is kept, and no listener is
            // attached.
            7 ->
                EmptyViewHolder(
                    AudioCtaItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ).root
                )
            // Used by CtaSecondaryBlock. This is the only holder that receives ctaListener.
            8 ->
                CtaViewHolder(
                    CtaBlockBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    ),
                    ctaListener
                )
            // Used by CtaFooterBlock. The cta_block layout is inflated by hand and then bound
            // through ButtonPanelBinding.
            9 ->
                PremiumCtaViewHolder(
                    ButtonPanelBinding.bind(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.cta_block, parent, false)
                    ),
                    ctaFooterListener
                )
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    /**
     * The entity is always stored as the base AudioPageBlockEntity, so T is never checked against
     * it. Cta backs three subclasses and Podcasts backs two, and only viewType tells them apart. A
     * caller may override the default viewType, but the new value still needs a branch in
     * onCreateViewHolder.
     */
    sealed class AudioBlock<T>(val entity: AudioPageBlockEntity, val viewType: Int) {
        class PodcastBlock(entity: AudioPageBlockEntity, viewType: Int = 4) :
            AudioBlock<AudioPageBlockEntity.Podcast>(entity, viewType)

        class PodcastsBlock(entity: AudioPageBlockEntity, viewType: Int = 5) :
            AudioBlock<AudioPageBlockEntity.Podcasts>(entity, viewType)

        class PlaylistsBlock(entity: AudioPageBlockEntity, viewType: Int = 3) :
            AudioBlock<AudioPageBlockEntity.Playlists>(entity, viewType)

        class AiDisclaimerBlock(entity: AudioPageBlockEntity, viewType: Int = 1) :
            AudioBlock<AudioPageBlockEntity.AiDisclaimer>(entity, viewType)

        class CtaBlock(entity: AudioPageBlockEntity, viewType: Int = 7) :
            AudioBlock<AudioPageBlockEntity.Cta>(entity, viewType)

        class CtaSecondaryBlock(entity: AudioPageBlockEntity, viewType: Int = 8) :
            AudioBlock<AudioPageBlockEntity.Cta>(entity, viewType)

        class AdvertisingBlock(entity: AudioPageBlockEntity, viewType: Int = 0) :
            AudioBlock<AudioPageBlockEntity.Advertising>(entity, viewType)

        class PodcastsGridBlock(entity: AudioPageBlockEntity, viewType: Int = 6) :
            AudioBlock<AudioPageBlockEntity.Podcasts>(entity, viewType)
        class CtaFooterBlock(entity: AudioPageBlockEntity, viewType: Int = 9) :
            AudioBlock<AudioPageBlockEntity.Cta>(entity, viewType)
    }

    /**
     * bind receives the wildcard AudioBlock<*>, so each holder must read its entity's concrete
     * type itself.
     */
    abstract class BlockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(block: AudioBlock<*>)
    }

    /**
     * Sets left, right and top offsets per block type. The bottom offset is never set here.
     */
    class AudioItemDecoration(private val context: Context, private val adapter: AudioAdapter) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // NO_POSITION is returned for a view with no adapter position. In that case outRect is
            // left untouched.
            val pos = parent.getChildAdapterPosition(view)
            if (pos == RecyclerView.NO_POSITION) return
            outRect.left = getSpacing(adapter, pos)
            outRect.right = getSpacing(adapter, pos)
            // blocks is indexed without a bounds check, so it must match the positions
            // RecyclerView reports. PodcastsBlock and AdvertisingBlock sit flush with the item
            // above. Every other type is pushed down by audio_block_spacing.
            outRect.top = when (adapter.blocks[pos]) {
                is AudioBlock.PodcastsBlock, is AudioBlock.AdvertisingBlock -> 0
                else -> context.resources.getDimensionPixelSize(R.dimen.audio_block_spacing)
            }
        }

        /**
         * Horizontal inset is zero for PlaylistsBlock, PodcastsBlock and AdvertisingBlock, and
         * audio_block_spacing_small for the rest. For example, a PodcastBlock gets small spacing
         * on both sides plus audio_block_spacing on top. A PlaylistsBlock gets 0 on the sides but
         * full top spacing. A PodcastsBlock gets 0 on all three.
         */
        fun getSpacing(adapter: AudioAdapter, pos: Int): Int {
            return when (adapter.blocks[pos]) {
                is AudioBlock.PlaylistsBlock, is AudioBlock.PodcastsBlock, is AudioBlock.AdvertisingBlock -> 0
                else -> context.resources.getDimensionPixelSize(R.dimen.audio_block_spacing_small)
            }
        }
    }
}
