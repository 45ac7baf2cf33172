/*
 * Shows a compact player bar bound to the SharedPlayerViewModel singleton. Once the view exists,
 * taps on the fullscreen control or on the layout open IAudioPlayActivity, and taps on the button
 * open IAudioQueueActivity. Player state is collected only while the view lifecycle is at least
 * STARTED. Each emission rebinds the shared player, shows the bar only for UiState.Playing and
 * sets the title text.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import databinding.FloatingAudioPlayerBinding
import kotlinx.coroutines.launch
import iaudio.IAudio

class FloatingAudioPlayerFragment : Fragment() {

    /**
     * Set in onCreateView; every later access uses !!, so onViewCreated and updateState depend on
     * onCreateView having run first.
     */
    private var binding: FloatingAudioPlayerBinding? = null
    /**
     * Resolved lazily from the same singleton that IAudioQueueActivity uses, so both screens
     * observe one player and one state flow.
     */
    internal val viewModel: SharedPlayerViewModel by lazy { SharedPlayerViewModel.getInstance() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FloatingAudioPlayerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.playerView
            .findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)!!
            .setOnClickListener {
                // The full player shows the shared player's current audio.
                val intent = Intent(requireContext(), IAudioPlayActivity::class.java)
                startActivity(intent)
            }


        binding!!.layout.setOnClickListener {
            val intent = Intent(requireContext(), IAudioPlayActivity::class.java)
            startActivity(intent)
        }

        binding!!.button.setOnClickListener {
            startActivity(Intent(requireContext(), IAudioQueueActivity::class.java))
        }

        // Launched in the view lifecycle scope, so collection is cancelled with the view;
        // flowWithLifecycle also pauses it below STARTED, so updateState only runs while the view
        // is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playerState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(::updateState)
        }

    }

    private fun updateState(state: UiState) {
        IAudio.logger().debug("FloatingAudioPlayerFragment: updateState: $state")
        binding!!.playerView.showController()
        // Reassigned on every emission, so the PlayerView always points at whatever player the
        // view model exposes at that moment.
        binding!!.playerView.player = viewModel.player
        binding!!.root.visibility =
            if (state is UiState.Playing) {
                View.VISIBLE
            } else {
                View.GONE
            }

        val title = binding!!.playerView
            .findViewById<TextView>(
                androidx.media3.ui.R.id.exo_playback_speed
            )!!
        // Any state other than Playing, or a Playing state without audio, clears the text to an
        // empty string.
        title.text = (state as? UiState.Playing)?.audio?.title ?: ""
    }

}
