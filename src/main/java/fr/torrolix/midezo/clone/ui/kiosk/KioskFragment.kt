package fr.torrolix.midezo.clone.ui.kiosk

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.audio.ui.ClickHandler
import app.callbacks.ImageAndQueueRunnable
import app.callbacks.TabConfigurationStrategy
import app.chat2.ProviderFunction
import app.errors.AppException
import app.kiosk2.MagazineLoadCoroutine
import app.kiosk2.MagazineViewModel
import app.kiosk2.NewspaperLoadCoroutine
import app.kiosk2.NewspaperViewModel
import app.reader.pdf.EvdarixViewModel
import app.reader.pdf.PublicationReloader
import app.serializers.ProviderFunction0
import app.ui.binding.ItemBinding
import app.ui.binding2.KioskBinding
import app.ui3.AppBarClickListener
import app.ui3.AppViewModelFactories
import app.ui3.ErrorDisplay
import app.ui3.LaunchWhenStartedCoroutine
import app.ui3.setButtonAccessibilityDelegate
import com.google.android.material.tabs.TabLayoutMediator
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import kiosk.edition.EditionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel

class KioskFragment : BaseBindingFragment() {

    private val profileViewModel: MagazineViewModel by viewModels()
    private val editionViewModel: NewspaperViewModel by viewModels()

    /**
     * Lazy because requireActivity() is only valid once the fragment is attached.
     */
    private val kioskViewModel: ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            },
        )
    }
    private val sectionViewModel: EvdarixViewModel by lazy {
        AppViewModelFactories.factory.create(
            EvdarixViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            },
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ItemBinding =
        KioskBinding.inflate(inflater, container, false)

    /**
     * The pager's adapter is cleared here so it does not keep the destroyed view hierarchy
     * reachable; a fresh adapter is set in onViewCreated.
     */
    override fun onDestroyView() {
        val vp = (binding as KioskBinding).pager
        vp.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        kioskViewModel.refreshProfile(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding as KioskBinding
        // Appbar
        binding.appBar.titleText.visibility = View.VISIBLE
        binding.appBar.titleText.setText(R.string.menu_see_all)
        binding.appBar.imageTwo.visibility = View.GONE
        // Color the last character of the title
        binding.appBar.titleText.text = SpannableString(binding.appBar.titleText.text).apply {
            val color = ContextCompat.getColor(binding.appBar.titleText.context, R.color.white)
            // For a title of length 8, only index 7 is coloured, so the title needs at least one
            // character.
            setSpan(ForegroundColorSpan(color), length - 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        binding.appBar.imageOne.setButtonAccessibilityDelegate()

        binding.appBar.imageOne.setOnClickListener(ClickHandler(binding.appBar, 1))
        binding.appBar.actionButton.setOnClickListener(AppBarClickListener(binding.appBar, 0))
        binding.appBar.actionButton.visibility = View.VISIBLE

        // Initial app bar state with no profile; onProfileUpdate redoes it once a profile arrives.
        binding.appBar.imageOne.post(ImageAndQueueRunnable(2, null, binding.appBar))

        val launches = arrayOf<suspend () -> Unit>(
            {
                kioskViewModel.user.collect {
                    onProfileUpdate(it)
                }
            },
            {
                kioskViewModel.errors.collect {
                    onError(it)
                }
            },
        )

        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and never updates a stale binding.
        viewLifecycleOwner.lifecycleScope.launch(
            block = LaunchWhenStartedCoroutine(this, launches)
        )

        sectionViewModel.viewModelScope.launch(block = PublicationReloader(sectionViewModel))

        val binding1 = binding as KioskBinding
        binding1.pager.adapter = KioskPagerAdapter(this)
        // With two pages, a limit of 1 keeps both pages created while either one is shown.
        binding1.pager.offscreenPageLimit = 1

        TabLayoutMediator(
            binding1.tabLayout,
            binding1.pager,
            TabConfigurationStrategy(this),
        ).attach()

        // These loads run in the view models' scopes on the IO dispatcher, so they are not tied to
        // this view; each onViewCreated starts another load.
        editionViewModel.viewModelScope.launch(Dispatchers.IO, block = NewspaperLoadCoroutine(editionViewModel))
        profileViewModel.viewModelScope.launch(Dispatchers.IO, block = MagazineLoadCoroutine(profileViewModel))
    }

    private fun onProfileUpdate(profileData: ProfileEntity?) {
        val binding = binding as KioskBinding
        binding.appBar.imageOne.setButtonAccessibilityDelegate()
        binding.appBar.imageOne.setOnClickListener(ClickHandler(binding.appBar, 1))
        binding.appBar.actionButton.setOnClickListener(AppBarClickListener(binding.appBar, 0))
        // A null profile counts as not subscribed and leaves the action button visible.
        if (profileData?.hasActiveSubscription() == true) {
            binding.appBar.actionButton.visibility = View.GONE
        } else {
            binding.appBar.actionButton.visibility = View.VISIBLE
        }
        binding.appBar.imageOne.post(ImageAndQueueRunnable(2, profileData, binding.appBar))
    }

    private fun onError(exception: Throwable?){
        // Null errors are ignored.
        if (exception == null) return

        // Only an expired session gets a dialog; every other error is shown as a banner.
        if (exception is AppException && exception.errorType == AppException.AuthErrorType.SESSION_EXPIRED) {
            ErrorDisplay.showError(
                requireContext(),
                exception,
                btnPositive = getString(R.string.ok),
                positiveListener = ProviderFunction(this, 1),
                negativeListener = ProviderFunction0(this, 1),
            )
        } else {
            ErrorDisplay.showErrorBanner((binding as KioskBinding).root, exception)
        }
    }

    /**
     * Kiosk View Pager Adapter
     */
    class KioskPagerAdapter(fragment: BaseBindingFragment) : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            return EditionFragment().apply {
                // Page 0 is the newspaper edition; page 1 gets false.
                arguments = bundleOf(
                    "EditionFragment.ARG_HANDLE_NEWSPAPER" to (position == 0)
                )
            }
        }

        /**
         * Must match the positions createFragment handles.
         */
        override fun getItemCount(): Int = 2

    }
}
