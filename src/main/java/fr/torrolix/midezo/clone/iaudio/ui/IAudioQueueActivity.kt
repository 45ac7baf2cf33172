/*
 * Lists the shared listening queue in a RecyclerView, grouped under headers by playlist type, and
 * lets the user pick, reorder, drop and remove entries. Two collectors started in onCreate feed
 * the adapter. QueueUpdateCollector rebuilds all items whenever the queue changes, and
 * QueueCurrentItemCollector only updates the selected flags when the current audio changes. Taps
 * go back to SharedPlayerViewModel through the adapter's click lambda, and drags or swipes go
 * through the ItemTouchHelper built from QueueCallback. Both collectors mutate adapter.items in
 * place and then refresh the whole list.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseActivity
import databinding.ActivityIAudioQueueBinding
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import playlist.PlaylistType
import queue.QueueDropHandler
import audio2.QueueMoveHandler
import androidx.activity.enableEdgeToEdge

class IAudioQueueActivity : BaseActivity() {

    private lateinit var binding: ActivityIAudioQueueBinding
    internal val viewModel: SharedPlayerViewModel by lazy { SharedPlayerViewModel.getInstance() }
    /**
     * The click lambda treats index as a position in the Track items only, with the headers
     * filtered out.
     */
    internal val adapter: QueueAdapter by lazy {
        QueueAdapter(this) { index ->
            // Récupérer tous les éléments Track utiles pour construire la queue
            val trackItems = adapter.items.filterIsInstance<QueueAdapter.Item.Track>()

            // Cas 1 : l’élément cliqué est sur l’élément sélectionné
            if (viewModel.currentAudioFlow.value?.id == trackItems.getOrNull(index)?.entity?.id) {
                // Tapping the current track toggles between pause and resume instead of restarting
                // it.
                if (viewModel.playerState.value is UiState.Playing) viewModel.pauseAudio() else viewModel.resumeAudio()
                return@QueueAdapter
            }

            // Elément running déjà lu
            if(trackItems.getOrNull(index)?.entity?.playlistType == PlaylistType.RUNNING) {
                // Any other RUNNING track is ignored on tap.
                return@QueueAdapter
            }

            // Cas 2 : Met à jour la playlist avec les running
            val runningItems =
                trackItems.filter { it.entity.playlistType == PlaylistType.RUNNING }.map { it.entity }
            // Example: running [R], tap index 3 gives [R, T3], and playback starts at
            // position 1, the tapped track.
            val tracks =
                runningItems + trackItems.getOrNull(
                    index
                )?.entity
            // filterNotNull drops the null that getOrNull yields when index falls outside
            // trackItems.
            viewModel.setPlaylist(tracks.filterNotNull())
            viewModel.playAudio(currentIndex = runningItems.size)
        }.apply {
            // Asks RecyclerView to match rows by getItemId across the full refreshes made by the
            // collectors.
            setHasStableIds(true)
        }
    }


    /**
     * Built during construction. The removal lambda forwards its argument straight to
     * removeFromListeningQueue.
     */
    private val touchHelper = QueueTouchCallback(
        QueueCallback(
            QueueMoveHandler(this),
            QueueDropHandler(this),
            { viewModel.removeFromListeningQueue(it) }
        )
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityIAudioQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.recycler.layoutManager = LinearLayoutManager(this@IAudioQueueActivity)
        binding.recycler.adapter = adapter
        touchHelper.attachToRecyclerView(binding.recycler)

        // Each flow gets its own coroutine so the two collections run independently.
        // lifecycleScope cancels both on destroy, but they keep running while the activity is
        // stopped.
        lifecycleScope.launch {
            viewModel.queue.collect(QueueUpdateCollector(this@IAudioQueueActivity))
        }
        lifecycleScope.launch {
            viewModel.currentAudioFlow.collect(QueueCurrentItemCollector(this@IAudioQueueActivity))
        }
    }

    /**
     * Class to handle the move in the listening queue.
     */
    class QueueTouchCallback(queueCallback: QueueCallback) :
        ItemTouchHelper(queueCallback)

    private class QueueUpdateCollector(private val activity: IAudioQueueActivity) :
        FlowCollector<List<IAudioEntity>> {
        override suspend fun emit(list: List<IAudioEntity>) {
            println("[IAUDIO] Queue updated: $list")
            val adapter = activity.adapter
            val currentAudio = activity.viewModel.currentAudioFlow.value
            // Sections are always added in the order RUNNING, DEFAULT, SUGGESTED, whatever the
            // input order. A type with no entries gets no header, and no other playlist type is
            // shown.
            adapter.items.clear()

            // groupBy keeps input order within each group. For example, [S1, R1, D1, R2] becomes
            // "Lecture en cours" R1, R2, then "Ma liste de lecture" D1, then "Notre Sélection" S1.
            val grouped = list.groupBy { it.playlistType }

            grouped[PlaylistType.RUNNING]?.let { nowPlaying ->
                adapter.items += QueueAdapter.Item.Header("Lecture en cours")
                adapter.items += nowPlaying.map {
                    // selected comes from currentAudioFlow.value at the moment of this emission.
                    // Later changes to the current audio are applied by QueueCurrentItemCollector.
                    QueueAdapter.Item.Track(
                        it, selected = it.id == currentAudio?.id
                    )
                }
            }

            grouped[PlaylistType.DEFAULT]?.let { userQueue ->
                adapter.items += QueueAdapter.Item.Header("Ma liste de lecture")
                adapter.items += userQueue.map {
                    QueueAdapter.Item.Track(
                        it, selected = it.id == currentAudio?.id
                    )
                }
            }

            grouped[PlaylistType.SUGGESTED]?.let { suggestions ->
                adapter.items += QueueAdapter.Item.Header("Notre Sélection")
                adapter.items += suggestions.map {
                    QueueAdapter.Item.Track(
                        it, selected = it.id == currentAudio?.id
                    )
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    private class QueueCurrentItemCollector(private val activity: IAudioQueueActivity) :
        FlowCollector<IAudioEntity?> {

        override suspend fun emit(currentAudio: IAudioEntity?) {
            val adapter = activity.adapter
            // Replaces each Track with a copy whose selected flag matches currentAudio, leaving
            // headers untouched and the list size unchanged.
            adapter.items.forEachIndexed { index, item ->
                if (item is QueueAdapter.Item.Track) {
                    adapter.items[index] =
                        item.copy(selected = item.entity.id == currentAudio?.id)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

}
