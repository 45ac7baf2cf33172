/*
 * Shows a compact player bar backed by the shared view model's player and shows or hides it as
 * playback state changes. Taps on the player area or its container open the full player, and the
 * close button sends a stop event to the controller. Each state from viewModel.playerState goes to
 * updateState, which reattaches the player, sets visibility and fills in the title. The binding is
 * created in onCreateView and must exist before onViewCreated and any collected state touch it.
 */
package midezo.midezo.iaudio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.launch

import midezo.midezo.iaudio.IAudio
import midezo.midezo.iaudio.R
import midezo.midezo.iaudio.databinding.IaudioFloatingPlayerFragmentBinding

@OptIn(UnstableApi::class)
class FloatingAudioPlayerFragment : Fragment() {
    private var binding: IaudioFloatingPlayerFragmentBinding? = null
    private val viewModel: SharedPlayerViewModel by lazy { IAudio.sharedPlayerViewModel }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        binding = IaudioFloatingPlayerFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the interceptor inside the player view and the outer container go to the same
        // destination, so a tap on either opens the full player.
        binding!!.iaudioFloatingPlayerView.findViewById<View>(R.id.exo_click_interceptor)
            .setOnClickListener {
                findNavController().navigate(
                    R.id.iaudio_to_iaudio_full_player
                )
            }
        binding!!.iaudioFloatingPlayerContainer.setOnClickListener {
            findNavController().navigate(
                R.id.iaudio_to_iaudio_full_player
            )
        }

        // Stopping makes the next state report isStopped, which hides this bar in updateState.
        binding!!.iaudioFloatingPlayerClose.setOnClickListener {
            viewModel.playerController.dispatch(PlayerEvent.Stop)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses while the view is below STARTED and resumes when it starts again,
            // so no state is applied to a view that is not started.
            viewModel.playerState.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(::updateState)
        }
    }

    private fun updateState(state: PlayerState) {
        IAudio.logger.debug("FloatingAudioPlayerFragment: updateState: $state")
        // The player is set again on every state, so the view shows whatever instance the view
        // model holds at that moment.
        binding!!.iaudioFloatingPlayerView.showController()
        binding!!.iaudioFloatingPlayerView.player = viewModel.player
        // The bar shows only for an Active state that is not stopped; any other state, or Active
        // with isStopped true, sets GONE, so the bar takes no space.
        binding!!.root.visibility =
            if (state is PlayerState.Active && !state.isStopped) View.VISIBLE else View.GONE
        // The title falls back to an empty string when the state is not Active or has no iAudio.
        binding!!.iaudioFloatingPlayerView.findViewById<TextView>(R.id.exo_title).text =
            (state as? PlayerState.Active)?.iAudio?.title ?: ""
    }
}
