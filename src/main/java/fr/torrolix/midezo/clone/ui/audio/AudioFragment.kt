/*
 * Shows the audio screen: a swipe-to-refresh list of blocks from AudioViewModel and a nav bar
 * driven by the user profile. Click handlers and collectors each take the fragment and reach back
 * through its binding and adapter. onViewCreated attaches the layout manager, adapter and
 * decoration before it starts collecting items and errors, and then starts the first load.
 */
package fr.torrolix.midezo.clone.ui.audio

import analytics.TrackerManager
import app.ui3.AppViewModelFactories
import app.ui3.launchInScope
import app.ui3.launchWithStarted
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import fr.torrolix.midezo.clone.databinding.AudioFragmentBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioFragment : BaseBindingFragment<AudioFragmentBinding>() {

    private val viewModel: AudioViewModel by viewModels()
    /**
     * Built lazily from the shared factory, with the activity's application in the creation
     * extras. First access calls requireActivity, so it must happen while the fragment is
     * attached, as it does in onResume and onViewCreated.
     */
    private val playerViewModel: ProfileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    /**
     * Receives the current value of firstSeen when it is first built, so later changes to the view
     * model field do not reach an existing adapter. It is internal so the collectors can replace
     * its blocks.
     */
    internal val adapter by lazy {
        AudioAdapter(
            viewModel.firstSeen,
            AdvertisingClickRef(this),
            OpenPaywallRef(this),
            CtaClickRef(this),
            OpenPlaylistRef(this),
            PlayAudioRef(this),
            PlayNextAudioRef(this),
            EnqueueAudioRef(this),
            CtaFallbackRef(this),
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): AudioFragmentBinding = AudioFragmentBinding.inflate(inflater, container, false)

    override fun onDestroy() {
        // The view model outlives the fragment across a configuration change, so clearing the flag
        // here makes the next fragment instance build its adapter with firstSeen false.
        viewModel.firstSeen = false
        super.onDestroy()
    }

    override fun onResume() {
        println("[AudioFragment] onResume")
        super.onResume()
        // Runs on every resume, so returning from the profile or paywall screens reloads the
        // profile that drives the nav bar.
        playerViewModel.refreshProfile(false)
        TrackerManager.instance.trackAudioScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("[AudioFragment] onViewCreated")
        launchWithStarted({
            playerViewModel.user.collect(ProfileCollector(this@AudioFragment))
        })

        binding.audioSwipeRefreshLayout.setOnRefreshListener { viewModel.loadAudio() }
        binding.audioRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.audioRecyclerView.adapter = adapter
        binding.audioRecyclerView.addItemDecoration(AudioAdapter.AudioItemDecoration(requireContext(), adapter))

        launchInScope(
            { viewModel.audioItems.collect(AudioListCollector(this@AudioFragment)) },
            { viewModel.errors.collect(AudioErrorCollector(this@AudioFragment)) }
        )

        // The initial load runs in the view model's scope on the IO dispatcher, so it is not
        // cancelled when the view is destroyed.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadAudio()
        }
    }
}
