/*
 * Shows one playlist, passed in the launching intent, as a list made of a header row, a separator
 * row and one row per audio. onCreate reads the playlist, builds the adapter with three callbacks
 * that hand a tapped audio to a player, a play-next helper or a queuer, and fills the item list
 * once. While the activity is at least started, it collects the shared player's current-audio flow
 * through AudioPlayingObserver, which redraws every row on each change.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.PlaylistEntity
import fr.torrolix.midezo.clone.databinding.AudioPlaylistActivityBinding
import app.audio.ui.AudioPlaylistPlayer
import app.audio.ui.AudioPlaylistQueuer
import app.audio.ui.PlaylistPlayNextAudioRef
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import app.audio.holders.PlaylistHeaderViewHolder
import app.audio.holders.PlaylistItemViewHolder
import app.audio.holders.PodcastItemHolder
import app.callbacks.PaddingInsetsListener
import kotlinx.coroutines.launch
import iaudio.IAudio
import app.ui3.InsetSide

/**
 * Displays the list of audio entries contained in a playlist.
 */
class AudioPlaylistDetailActivity : BaseActivity() {

  /**
   * Assigned first in onCreate; any read before that throws UninitializedPropertyAccessException.
   */
  lateinit var binding: AudioPlaylistActivityBinding
  /**
   * Public because AudioPlayingObserver calls notifyDataSetChanged on it; it is assigned before
   * the flow collection is launched, so the observer never sees it uninitialized.
   */
  lateinit var adapter: PlaylistDetailAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = AudioPlaylistActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // From API 33 the typed overload is used; below that, the safe cast turns a value of the wrong
    // type into null. A null from either path throws, so the screen cannot open without a
    // playlist.
    val playlist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getSerializableExtra(EXTRA_PLAYLIST, PlaylistEntity::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getSerializableExtra(EXTRA_PLAYLIST) as? PlaylistEntity
    } ?: throw IllegalArgumentException("PlaylistEntity must be provided")

    binding.playlistToolbar.setNavigationOnClickListener { finish() }
    adapter = PlaylistDetailAdapter(
      onAudioClick = ::onPodcastClicked,
      onAudioOptionNextClick = ::onPodcastOptionNextClicked,
      onAudioOptionLastClick = ::onPodcastOptionLastClicked
    )
    binding.recyclerView.layoutManager = LinearLayoutManager(this)
    binding.recyclerView.adapter = adapter
    ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView, PaddingInsetsListener(InsetSide.BOTTOM))

    // Order fixes the positions: header at 0, separator at 1, audios from 2. For example, 3 audios
    // give 5 rows, and an empty playlist gives just the 2 fixed rows.
    adapter.items.apply {
      clear()
      add(PlaylistDetailAdapter.PlaylistHeaderItem(playlist))
      add(PlaylistDetailAdapter.SeparatorItem(Unit))
      addAll(playlist.audios.map { PlaylistDetailAdapter.AudioItem(it) })
    }
    // The list was edited directly, so the adapter must be told to redraw all of it.
    adapter.notifyDataSetChanged()

    // repeatOnLifecycle cancels the collection when the activity stops and starts a new one on
    // each return to STARTED. If no shared player exists, the exception is thrown inside this
    // coroutine.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        val player = SharedPlayerViewModel.instance
          ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        player.currentAudioFlow.collect(AudioPlayingObserver(this@AudioPlaylistDetailActivity))
      }
    }
  }

  /**
   * Each callback builds a fresh helper bound to this activity and invokes it with the tapped
   * audio.
   */
  private fun onPodcastClicked(audio: AudioEntity) {
    AudioPlaylistPlayer(this)(audio)
  }

  private fun onPodcastOptionNextClicked(audio: AudioEntity) {
    PlaylistPlayNextAudioRef(this)(audio)
  }

  private fun onPodcastOptionLastClicked(audio: AudioEntity) {
    AudioPlaylistQueuer(this)(audio)
  }

  class PlaylistDetailAdapter(
    private val onAudioClick: (AudioEntity) -> Unit,
    private val onAudioOptionNextClick: (AudioEntity) -> Unit,
    private val onAudioOptionLastClick: (AudioEntity) -> Unit
  ) : RecyclerView.Adapter<PlaylistDetailAdapter.ItemViewHolder>() {

    /**
     * The adapter never announces changes to this list itself; whoever edits it must call a notify
     * method afterwards.
     */
    val items: ArrayList<ListItem<*>> = ArrayList()

    override fun getItemCount(): Int {
      return items.size
    }

    /**
     * The type comes from each item's own viewType, which defaults per subclass.
     */
    override fun getItemViewType(position: Int): Int {
      return items[position].viewType
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
      holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
      IAudio.logger().debug("Creating ViewHolder for viewType: $viewType")

      // Type 2, which separator items carry, gets PlaylistHeaderViewHolder, and type 1, which
      // header items carry, gets PlaylistItemViewHolder. Any other integer throws.
      return when (viewType) {
        // Separator rows carry TYPE_PLAYLIST_AUDIO and show the list's title.
        TYPE_PLAYLIST_AUDIO -> PlaylistHeaderViewHolder(parent)
        // Only audio rows receive the play-next and queue callbacks.
        TYPE_AUDIO_IN_PLAYLIST -> PodcastItemHolder(parent, onAudioClick, onAudioOptionNextClick, onAudioOptionLastClick)
        TYPE_PLAYLIST_HEADER -> PlaylistItemViewHolder(parent, onAudioClick)
        else -> throw IllegalArgumentException("Invalid view type: $viewType")
      }
    }

    /**
     * Base ViewHolder class.
     */
    abstract class ItemViewHolder(
      view: View
    ) : RecyclerView.ViewHolder(view) {

      /**
       * @param item - The data to bind to the ViewHolder.
       */
      abstract fun bind(item: ListItem<*>)
    }

    /**
     * Base class for all item types in the adapter.
     *
     * @param item The data for the item.
     * @param viewType The view type of the item.
     */
    sealed class ListItem<T>(
      val item: T,
      val viewType: Int
    )

    /**
     * Separator item.
     *
     * @param item The data for the item.
     * @param viewType The view type of the item.
     */
    class SeparatorItem(item: Unit, viewType: Int = TYPE_PLAYLIST_AUDIO) : ListItem<Unit>(
      item,
      viewType
    )

    /**
     * Header item.
     *
     * @param item The data for the item.
     * @param viewType The view type of the item.
     */
    class PlaylistHeaderItem(item: PlaylistEntity, viewType: Int = TYPE_PLAYLIST_HEADER) : ListItem<PlaylistEntity>(
      item,
      viewType
    )

    /**
     * Audio Entity item.
     *
     * @param item The data for the item.
     * @param viewType The view type of the item.
     */
    class AudioItem(item: AudioEntity, viewType: Int = TYPE_AUDIO_IN_PLAYLIST) : ListItem<AudioEntity>(
      item,
      viewType
    )

    /**
     * The ListItem subclasses take these values as their defaults. An item built with any other
     * viewType makes onCreateViewHolder throw.
     */
    companion object {
      private const val TYPE_AUDIO_IN_PLAYLIST = 0
      private const val TYPE_PLAYLIST_HEADER = 1
      private const val TYPE_PLAYLIST_AUDIO = 2
    }

  }

  companion object {
    /**
     * Key that onCreate reads to get the playlist from the intent.
     */
    private const val EXTRA_PLAYLIST = "PlaylistDetailActivity.EXTRA_PLAYLIST"

    const val DEFAULT_POSITION = 0
  }
}
