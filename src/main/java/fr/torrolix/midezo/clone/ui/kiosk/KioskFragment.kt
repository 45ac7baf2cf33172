/*
 * Shows the kiosk screen: an app bar with account and subscribe buttons, above a two-tab pager of
 * EditionFragment pages. onViewCreated styles the title and wires the bar before any profile
 * exists. It then collects the ProfileViewModel's user and error flows while the view is started:
 * each user update reruns onProfileUpdate, and each error goes to onError. onResume refreshes the
 * profile every time the screen returns. A session-expired error opens a dialog whose choices
 * either reopen log-in with the last e-mail or discard it.
 */
package fr.torrolix.midezo.clone.ui.kiosk

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.torrolix.midezo.clone.utils.setButtonRole
import app.ui3.AppViewModelFactories
import app.ui3.Navigator
import app.ui3.showError
import app.ui3.showErrorBanner
import com.google.android.material.tabs.TabLayoutMediator
import com.midezo.kmm.di.DI
import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.KioskFragmentBinding
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.logic.pdf.EvdarixViewModel
import fr.torrolix.midezo.clone.ui.kiosk.edition.EditionFragment
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.utils.LifecycleUtils.launchWithStarted
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel

class KioskFragment : BaseBindingFragment<KioskFragmentBinding>() {

    /**
     * The two view models obtained with viewModels() are scoped to this fragment, and their loads
     * start at the end of onViewCreated.
     */
    private val profileViewModel: MagazineViewModel by viewModels()
    private val editionViewModel: NewspaperViewModel by viewModels()

    /**
     * Built by calling the shared factory directly, with the application in the creation extras,
     * not through a ViewModelProvider. The lazy keeps one instance per fragment object, and
     * because it calls requireActivity it must first be read while attached.
     */
    private val kioskViewModel: ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            },
        )
    }
    /**
     * Built the same way as kioskViewModel; first read in onViewCreated to reload ready
     * publications.
     */
    private val sectionViewModel: EvdarixViewModel by lazy {
        AppViewModelFactories.factory.create(
            EvdarixViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            },
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): KioskFragmentBinding =
        KioskFragmentBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        // Clearing the adapter before super stops the pager holding the FragmentStateAdapter,
        // which refers to this fragment, once the view is gone; each onViewCreated sets a new one.
        binding.kioskFragmentViewPager.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        kioskViewModel.refreshProfile(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appBar = binding.kioskFragmentNavBar
        // Appbar
        appBar.navBarTitle.visibility = View.VISIBLE
        appBar.navBarTitle.setText(R.string.menu_see_all)
        appBar.navBarLogo.visibility = View.GONE
        // Color the last character of the title
        appBar.navBarTitle.text = SpannableString(appBar.navBarTitle.text).apply {
            val color = ContextCompat.getColor(appBar.navBarTitle.context, R.color.white)
            // The span runs from index length - 1 to length, so the title string must have at
            // least one character.
            setSpan(ForegroundColorSpan(color), length - 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // Called with null so the listeners are set and the subscribe button shows before the
        // first profile arrives.
        onProfileUpdate(null)

        // Collection runs in the view lifecycle, so it stops when the view is destroyed and never
        // updates a stale binding.
        launchWithStarted(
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

        sectionViewModel.reloadAllReadyPublications()

        binding.kioskFragmentViewPager.adapter = KioskPagerAdapter(this)
        // With only two pages, this keeps the page beside the visible one created.
        binding.kioskFragmentViewPager.offscreenPageLimit = 1

        // Tab titles follow the same position rule as KioskPagerAdapter: position 0 gets the first
        // header, and any other position gets the second.
        TabLayoutMediator(binding.kioskFragmentTabLayout, binding.kioskFragmentViewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.publications_header_option_1 else R.string.publications_header_option_2)
        }.attach()

        editionViewModel.loadEditions()
        profileViewModel.loadMagazines()
    }

    private fun onProfileUpdate(profileData: ProfileEntity?) {
        val appBar = binding.kioskFragmentNavBar
        appBar.navBarAccountAccess.setButtonRole()
        appBar.navBarAccountAccess.setOnClickListener { startActivity(Intent(requireContext(), ProfileActivity::class.java)) }
        // The extras use literal string keys, so they must match the keys the plan screen reads.
        appBar.navBarSubscribeButton.setOnClickListener {
            startActivity(
                Intent(requireContext(), FentenoPlanActivity::class.java)
                    .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                    .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                    .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
            )
        }
        // Comparing to true treats a null profile like one without an active subscription, so the
        // button stays visible.
        if (profileData?.hasActiveSubscription() == true) {
            appBar.navBarSubscribeButton.visibility = View.GONE
        } else {
            appBar.navBarSubscribeButton.visibility = View.VISIBLE
        }
    }

    private fun onError(exception: Throwable?){
        if (exception == null) return

        // Only an expired session gets the dialog; any other error, including a KnownRestException
        // with another code, shows as a banner on the root view.
        if (exception is KnownRestException && exception.errorCode == KnownRestException.ErrorCode.SESSION_EXPIRED) {
            showError(
                requireContext(),
                exception,
                positiveLabel = getString(R.string.ok),
                onDone = ::forgetLastSessionMail,
                onOk = ::logInWithLastSessionMail,
            )
        } else {
            showErrorBanner(binding.root, exception)
        }
    }

    /**
     * The expired session dialog's OK: the log-in form, prefilled with the last signed-in e-mail.
     * The e-mail is read before the form opens, and reading it clears it.
     */
    private fun logInWithLastSessionMail() {
        val context = requireContext()
        val lastSessionMail = DI.provideUserManager().lastSessionMail
        Navigator.startActivityHidingKeyboard(
            context,
            AuthenticationActivity.IntentBuilder.createIntent(context, false, true, false, lastSessionMail),
            true,
        )
    }

    /**
     * The expired session dialog closed: the stored e-mail is cleared (reading it clears it).
     */
    private fun forgetLastSessionMail() {
        DI.provideUserManager().lastSessionMail
    }

    /**
     * Kiosk View Pager Adapter
     */
    class KioskPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Position 0 passes true and position 1 passes false; getItemCount limits positions to
         * these two.
         */
        override fun createFragment(position: Int): Fragment {
            return EditionFragment.newInstance(position == 0)
        }

        override fun getItemCount(): Int = 2

    }
}
