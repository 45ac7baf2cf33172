/*
 * Turns each loading state of the audio page into adapter blocks and keeps the pull-to-refresh
 * spinner in sync. Non-empty data replaces the adapter's whole block list and triggers a full
 * rebind.
 */
package fr.torrolix.midezo.clone.ui.audio

import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import ui.base.LoadableState
import kotlinx.coroutines.flow.FlowCollector

class AudioListCollector(private val fragment: AudioFragment) : FlowCollector<LoadableState<List<AudioPageBlockEntity>>> {
    override suspend fun emit(state: LoadableState<List<AudioPageBlockEntity>>) {
        println("[AudioFragment] onAudioUpdate: $state")
        state.data?.let {
            // Null data or an empty list leaves the current blocks on screen, so a reload that
            // returns nothing does not blank the page.
            if (it.isNotEmpty()) {
                fragment.adapter.blocks.apply {
                    clear()
                    // Each entity maps to exactly one adapter block. Podcasts and Cta choose their
                    // block by type: for example, RECENT Podcasts becomes PodcastsBlock and
                    // CATEGORIES becomes PodcastsGridBlock. There are no else branches, so a new
                    // entity kind or type value must be mapped here before this compiles.
                    addAll(it.map { block ->
                        when (block) {
                            is AudioPageBlockEntity.AiDisclaimer -> AudioAdapter.AudioBlock.AiDisclaimerBlock(block)
                            is AudioPageBlockEntity.Advertising -> AudioAdapter.AudioBlock.AdvertisingBlock(block)
                            is AudioPageBlockEntity.Playlists -> AudioAdapter.AudioBlock.PlaylistsBlock(block)
                            is AudioPageBlockEntity.Podcast -> AudioAdapter.AudioBlock.PodcastBlock(block)
                            is AudioPageBlockEntity.Podcasts -> when (block.type) {
                                AudioPageBlockEntity.Podcasts.PodcastsType.RECENT -> AudioAdapter.AudioBlock.PodcastsBlock(block)
                                AudioPageBlockEntity.Podcasts.PodcastsType.CATEGORIES -> AudioAdapter.AudioBlock.PodcastsGridBlock(block)
                            }

                            is AudioPageBlockEntity.Cta -> when (block.type) {
                                AudioPageBlockEntity.Cta.CtaType.USER -> AudioAdapter.AudioBlock.CtaBlock(block)
                                AudioPageBlockEntity.Cta.CtaType.OFFER -> AudioAdapter.AudioBlock.CtaSecondaryBlock(block)
                                AudioPageBlockEntity.Cta.CtaType.PREMIUM -> AudioAdapter.AudioBlock.CtaFooterBlock(block)
                            }
                        }
                    })
                    fragment.adapter.notifyDataSetChanged()
                }
            }
        }
        // Set on every emission, including null or empty data, so the spinner stops once loading
        // ends.
        fragment.binding.audioSwipeRefreshLayout.isRefreshing = state.loading
    }
}
