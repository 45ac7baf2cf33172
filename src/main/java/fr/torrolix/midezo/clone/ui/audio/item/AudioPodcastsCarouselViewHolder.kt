/*
 * Shows one audio-list row holding a titled horizontal carousel of podcasts, each item with its
 * own options menu. init attaches the nested adapter, a horizontal layout manager and spacing once
 * for each holder. bind swaps the adapter's podcast list for the PodcastsCarousel wrapper's data
 * and refreshes everything. Each item shows a title, a formatted duration and a 100 by 100
 * picture. A tap on an item calls onPlayPodcastClicked, and its ellipsis button opens a menu
 * holding the next and last callbacks.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioArticleInCarouselItemBinding
import fr.torrolix.midezo.clone.databinding.AudioPodcastsCarouselItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.utils.ImageViewUtils
import fr.torrolix.midezo.clone.utils.TimeUtils

class AudioPodcastsCarouselViewHolder(
    private val binding: AudioPodcastsCarouselItemBinding,
    private val onPlayPodcastClicked: (AudioEntity) -> Unit,
    private val onPodcastOptionNextClicked: (AudioEntity) -> Unit,
    private val onPodcastOptionLastClicked: (AudioEntity) -> Unit
) : AudioAdapter.AudioViewHolder(binding) {

    /**
     * Forced in init, so the adapter, which keeps all three callbacks, exists from construction.
     */
    private val adapterLazy = lazy {
        PodcastAdapter(onPlayPodcastClicked, onPodcastOptionNextClicked, onPodcastOptionLastClicked)
    }

    init {
        binding.recyclerView.adapter = adapterLazy.value
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        val padding = binding.recyclerView.context.resources.getDimensionPixelSize(R.dimen.space_medium)
        // Added only in init, since adding the decoration on each bind would pile up spacing.
        binding.recyclerView.addItemDecoration(AudioHorizontalSpaceItemDecoration(padding))
    }

    /**
     * The annotation silences the lint warning about the full notifyDataSetChanged refresh below.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        // Other wrapper kinds, and a null data value, leave the old title and items in place.
        if (wrapper !is AudioAdapter.BlockWrapper.PodcastsCarousel) { return }
        wrapper.data?.let { data ->
            binding.title.text = data.title
            adapterLazy.value.apply {
                podcasts.clear()
                // The list is cleared and then refilled, so the carousel holds exactly the new
                // podcasts. For example, 4 old items followed by 1 new one leave 1.
                podcasts.addAll(data.podcasts)
                notifyDataSetChanged()
            }
        }
    }

    private class PodcastAdapter(
        private val onPlayPodcastClicked: (AudioEntity) -> Unit,
        private val onPodcastOptionNextClicked: (AudioEntity) -> Unit,
        private val onPodcastOptionLastClicked: (AudioEntity) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The adapter owns this mutable list, and only the holder's bind fills it.
         */
        val podcasts = ArrayList<AudioEntity>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PodcastViewHolder(
                parent.context,
                AudioArticleInCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onPlayPodcastClicked,
                onPodcastOptionNextClicked,
                onPodcastOptionLastClicked
            )
        }

        override fun getItemCount(): Int = podcasts.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates PodcastViewHolder.
            val podcastViewHolder = holder as PodcastViewHolder
            val podcast = podcasts[position]
            podcastViewHolder.binding.let { view ->
                view.title.text = podcast.title
                view.subtitle.text = TimeUtils.timeInSToString(podcast.duration, false)
                // No image is loaded when the picture or its url is null.
                podcast.picture?.getUrl(100, 100)?.let { url ->
                    with(ImageViewUtils) { view.imageView.loadAndSetImage(url) }
                }
                // Listeners are replaced on each bind, so they refer to the podcast now at this
                // position.
                view.root.setOnClickListener {
                    podcastViewHolder.onPlayPodcastClicked.invoke(podcast)
                }
                view.ellipsisButton.setOnClickListener {
                    // A fresh menu is built for each tap, and both option callbacks come from the
                    // item's holder.
                    val menu = AudioArticleDetailOptionsMenu()
                    menu.initiate(podcast, podcastViewHolder.onPodcastOptionNextClicked, podcastViewHolder.onPodcastOptionLastClicked)
                    menu.showPopup(view.root.context, view.ellipsisButton)
                }
            }
        }

        /**
         * The holder carries the callbacks so onBindViewHolder can wire them per item.
         */
        private class PodcastViewHolder(
            val context: Context,
            val binding: AudioArticleInCarouselItemBinding,
            val onPlayPodcastClicked: (AudioEntity) -> Unit,
            val onPodcastOptionNextClicked: (AudioEntity) -> Unit,
            val onPodcastOptionLastClicked: (AudioEntity) -> Unit
        ) : RecyclerView.ViewHolder(binding.root)
    }

}
