/*
 * Drives the account profile screen by inflating the layout, then handing four collectors to
 * launchAll: the user, the logout-in-progress flag, the favourite city topic, and the third-party
 * services built from the user flow. onProfileUpdate does most of the work on each user emission,
 * showing the logged-in header or the sign-up block, the subscribe banner or the subscriber-space
 * entry, and re-attaching listeners. The other collectors fill in the loading overlay, the city
 * row title and the services list. The collectors write through binding, so it must be inflated
 * before launchAll runs.
 */
package fr.torrolix.midezo.clone.ui.profile

import account.AccountFeatures
import account.AccountViewModel
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.databinding.ProfileActivityBinding
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import services.ServicesRepository
import services.profileServices
import analytics.TrackerManager
import app.ui3.AppViewModelFactories
import app.ui3.DeepLinks
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.utils.DeepLinkUtils
import fr.torrolix.midezo.clone.utils.IntentUtils
import utils.launchAll
import app.ui3.loadImage
import com.midezo.kmm.Constants
import com.midezo.kmm.clone.services.ThirdPartyService

class ProfileActivity : BaseActivity() {
    /**
     * Holds a ServicesRepository created on first access, so the repository is kept with this view
     * model rather than rebuilt per call.
     */
    class ServicesViewModel : ViewModel() {
        val servicesRepository by lazy { ServicesRepository() }
    }

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileActivityBinding

    /**
     * Built on first access by calling the shared factory directly with the application as the
     * creation extra, instead of going through viewModels() as servicesViewModel does.
     */
    val viewModel: ProfileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    private val accountViewModel: AccountViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(AccountViewModel::class.java, extras)
    }

    /**
     * Scoped to this activity through the viewModels() delegate.
     */
    private val servicesViewModel: ServicesViewModel by viewModels()

    /**
     * finish() runs before overridePendingTransition, which sets the fade-in/fade-out animation
     * for that exit, and then the superclass handler runs.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The user flow is also given to profileServices, so the services list is derived from the
        // same user stream that drives onProfileUpdate.
        launchAll(
            { viewModel.user.collect(::onProfileUpdate) },
            { viewModel.loggingOut.collect(::onProfileLoading) },
            { viewModel.topic.collect(::onFavoriteCityUpdate) },
            { servicesViewModel.profileServices(viewModel.user).collect(::onProfileServicesUpdate) }
        )

        // Colors the last character of the title
        val title = binding.profileActivityTitle
        val text = title.text
        val spannable = SpannableString(text)
        val color = ContextCompat.getColor(title.context, R.color.orange)
        // The span covers only the final character: for a 7-character title it spans indices 6 to
        // 7. An empty title would give a start of -1, which setSpan rejects with an exception.
        spannable.setSpan(ForegroundColorSpan(color), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.text = spannable

        binding.profileActivityCloseButton.setOnClickListener {
            onBackPressed()
        }

        // The badge text and image start hidden before any profile arrives; onProfileUpdate hides
        // them again on each update.
        binding.profilePseudoLayout.apply {
            AccountFeatures.refresh()
            AccountFeatures.refresh()
            profilePseudoBadgeTextView.visibility = View.GONE
            AccountFeatures.refresh()
            profilePseudoBadgeImageView.visibility = View.GONE
        }

        // The log-in and sign-up come back to the profile: no plan screen follows them.
        binding.profileSignUpLayout.apply {
            // The root and the log-in title open authentication with the same arguments; only the
            // sign-up title below passes false as the second flag.
            root.setOnClickListener { DeepLinks.openAuthentication(this@ProfileActivity, false, true, false) }
            profileSignUpLoginTitleTextView.setOnClickListener { DeepLinks.openAuthentication(this@ProfileActivity, false, true, false) }
            profileSignUpTitleTextView.setOnClickListener { DeepLinks.openAuthentication(this@ProfileActivity, false, false, false) }
        }

        // The same listener is re-attached in onProfileUpdate on every logged-in emission.
        binding.profileSubscribeLayout.root.setOnClickListener {
            openFentenoPlan()
        }

        binding.profileNewspaperLayout.setOnClickListener {
            DeepLinkUtils.openMainActivity(this, MainActivity.Tab.KIOSK)
        }

        // Shows the placeholder drawable until the cover image at the constant URL has loaded.
        binding.profileNewspaperImageView.loadImage(Constants.TODAY_EDITION_COVER_URL, preview = R.drawable.default_placeholder)

        binding.profileNewsletterItem.setOnClickListener {
            DeepLinkUtils.openNewsletters(this)
        }

        binding.profileSubscriberSpaceItem.setOnClickListener {
            DeepLinkUtils.openSubscriptionManagement(this)
        }

        binding.profileRateAppItem.setOnClickListener {
            IntentUtils.openPlayStore(this)
        }

        binding.profileFaqItem.setOnClickListener {
            Navigator.openFaq(this)
        }

        binding.profileMyCityItem.setOnClickListener {
            DeepLinkUtils.openCityPicker(this, false)
        }

        binding.profilePrivacyPolicyItem.setOnClickListener {
            DeepLinkUtils.openPrivacyPolicy(this, false)
        }

        binding.profileEditPasswordItem.setOnClickListener {
            DeepLinkUtils.openChangePassword(this, false)
        }

        binding.profileLegalNoticeItem.setOnClickListener {
            DeepLinkUtils.openLegalMentions(this, false)
        }

        binding.profileCommentsItem.setOnClickListener {
            Navigator.openComments(this)
        }

        binding.profileCguItem.setOnClickListener {
            DeepLinkUtils.openCGU(this, false)
        }

        binding.profileShareItem.setOnClickListener {
            Navigator.openShare(this)
        }

        binding.profileNotificationsItem.setOnClickListener {
            DeepLinkUtils.openNotifications(this, false)
        }

        binding.profileCustomerServiceItem.setOnClickListener {
            DeepLinkUtils.openContact(this, false)
        }

        binding.profileAlertsItem.setOnClickListener {
            DeepLinkUtils.openAppNotificationSettings(this)
        }

        binding.profileFavoriteArticlesItem.setOnClickListener {
            DeepLinkUtils.openFavoriteArticles(this)
        }

        binding.profileFavoriteTopicsItem.setOnClickListener {
            DeepLinkUtils.openTopicPreferences(this, false)
        }

        binding.profileAccessibilityItem.setOnClickListener {
            DeepLinkUtils.openAccessibilitySettings(this)
        }

        binding.profileDeleteLocalDataItem.setOnClickListener {
            DeepLinkUtils.openLocalData(this)
        }

        binding.profileDisconnectButton.setOnClickListener {
            // The callback is empty, so any change on screen after logging out comes from the
            // flows collected in onCreate.
            viewModel.logout {}
        }

        // The version shown is this fixed literal put into the string resource, not a value read
        // at runtime.
        binding.profileVersionTextView.text = getString(R.string.profile_version, "5.16.5 (5160502)")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from any screen opened here counts as another
        // profile view.
        TrackerManager.instance.trackProfileView()
    }

    /**
     * Records the subscribe click, then opens the plan screen as a modal with skipping turned off
     * and the "default" placement. The extra keys are literal strings, so FentenoPlanActivity has
     * to read exactly these keys.
     */
    fun openFentenoPlan() {
        TrackerManager.instance.trackSubscribeClick()

        val intent = Intent(this, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
        Navigator.startActivityHidingKeyboard(this, intent, true)
    }

    private fun onProfileUpdate(profile: ProfileEntity?) {
        // A null profile counts as not subscribed, so logged-out users see the subscribe banner
        // and not the subscriber space.
        val fentenoActive = profile != null && profile.hasActiveSubscription

        if (profile != null) {
            binding.profilePseudoLayout.root.visibility = View.VISIBLE
            AccountFeatures.refresh()
            AccountFeatures.refresh()
            binding.profilePseudoLayout.profilePseudoBadgeTextView.visibility = View.GONE
            AccountFeatures.refresh()
            binding.profilePseudoLayout.profilePseudoBadgeImageView.visibility = View.GONE

            binding.profileSubscribeLayout.root.setOnClickListener {
                openFentenoPlan()
            }

            val imageView = binding.profilePseudoLayout.profilePseudoImageView

            // Shows the profile picture, or a placeholder icon when there is none
            val picture = profile.picture
            // colorFilter and scaleType are reset because the same view may have shown the tinted
            // placeholder on an earlier update. The load is queued with post, so it runs after the
            // current layout pass.
            if (picture != null) {
                imageView.apply {
                    colorFilter = null
                    scaleType = ImageView.ScaleType.CENTER_CROP

                    post {
                        loadImage(picture.url)
                    }
                }
            } else {
                // With no picture, the view shows the orange user icon, tinted grey and centred on
                // the round background.
                imageView.apply {
                    setColorFilter(
                        ContextCompat.getColor(context, R.color.grey_morel)
                    )
                    scaleType = ImageView.ScaleType.CENTER
                    setBackgroundResource(R.drawable.profile_picture_background)
                    setImageResource(R.drawable.ic_user_orange)
                }
            }
            binding.profilePseudoLayout.profilePseudoTextView.text = profile.pseudo
            // A profile with no subscription shows an empty status label rather than a stale one.
            binding.profilePseudoLayout.profilePseudoSubscriptionStatusTextView.text = profile.subscription?.label ?: ""
        }

        // Bound on every emission, including null ones; the item is hidden below when there is no
        // profile.
        binding.profilePersonalDataItem.setOnClickListener {
            DeepLinkUtils.openPersonalData(this)
        }

        // The header's "Modifier mes informations" and its chevron open the account screen. Also
        // set when the profile is null; the header itself is hidden in that state.
        binding.profilePseudoLayout.apply {
            profilePseudoEditInformationTitleTextView.setOnClickListener { DeepLinkUtils.openProfileEditInfo(this@ProfileActivity) }
            profilePseudoArrowImageView.setOnClickListener { DeepLinkUtils.openProfileEditInfo(this@ProfileActivity) }
        }

        // Update visibility and subscribe button based on subscription state
        binding.profileSubscribeLayout.root.visibility =
            if (!fentenoActive) View.VISIBLE else View.GONE
        // The subscribe banner and the subscriber-space entry are mutually exclusive, both keyed
        // on fentenoActive.
        binding.profileSubscriberSpaceItem.visibility =
            if (fentenoActive) View.VISIBLE else View.GONE

        // Toggle subscription status layout
        binding.profilePseudoLayout.apply {
            profilePseudoSubscriptionStatusTextView.visibility = if (fentenoActive) View.VISIBLE else View.GONE
            profilePseudoNoSubscriptionTextView.visibility = if (!fentenoActive) View.VISIBLE else View.GONE
            // For a null profile this is the only place the header is hidden, since the VISIBLE
            // set above only runs when the profile exists.
            root.visibility = if (profile != null) View.VISIBLE else View.GONE
        }

        // The sign-up block is the exact complement of the header: one of the two is always
        // visible.
        binding.profileSignUpLayout.root.visibility = if (profile == null) View.VISIBLE else View.GONE

        // Personal data, password, services, comments and the disconnect button appear only for a
        // logged-in profile.
        binding.profilePersonalDataItem.visibility = if (profile != null) View.VISIBLE else View.GONE
        binding.profileEditPasswordItem.visibility = if (profile != null) View.VISIBLE else View.GONE
        binding.profileServicesLayout.visibility = if (profile != null) View.VISIBLE else View.GONE
        binding.profileCommentsItem.visibility = if (profile != null) View.VISIBLE else View.GONE
        binding.profileDisconnectButton.visibility = if (profile == null) View.GONE else View.VISIBLE
        // Set again to the same fixed string on each update, whatever the profile state.
        binding.profileServicesTitleTextView.text = getString(R.string.profile_information_subscriptions)

        binding.profileVersionTextView.setOnClickListener {
            Navigator.openAppInfo(this)
        }
    }

    private fun onProfileLoading(isLoading: Boolean) {
        // Fed by the loggingOut flow, so the overlay covers the screen only while logout runs.
        binding.profileActivityLoadingLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Builds the city row title. For a topic, the name is put into the format string and greyed
     * from its first occurrence to the end; for example, if the label were "City: Lyon", the span
     * would cover indices 6 to 10. If the name is not found, indexOf returns -1 and setSpan
     * throws.
     */
    private fun onFavoriteCityUpdate(topicEntity: TopicEntity?) {
        val title: CharSequence = if (topicEntity != null) {
            val name = topicEntity.name
            val label = getString(R.string.profile_shared_locality_format, name)
            val spannable = SpannableString(label)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_dark_silver)),
                label.indexOf(name),
                label.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannable
        } else {
            // With no favourite topic, the row falls back to the plain favourite-city label.
            getString(R.string.profile_shared_locality_label_favorite)
        }
        binding.profileMyCityItem.setTitle(title)
    }

    private fun onProfileServicesUpdate(services: List<ThirdPartyService>) {
        // The old rows are removed at once, but the new rows are added in a posted block, so the
        // section stays empty until that block runs.
        binding.profileServicesContentLayout.removeAllViews()

        binding.profileServicesLayout.post {
            services.forEach { service ->
                binding.profileServicesContentLayout.addView(
                    ProfileServiceItem(this).apply { bind(service, ::onServiceClicked) }
                )
            }
        }
    }

    /** Opens the service's page in the in-app web view. */
    fun onServiceClicked(service: ThirdPartyService) {
        // Passes an empty string as the first argument, so only the service URL is given to the
        // web view.
        DeepLinkUtils.openWebView(this, "", service.url)
    }
}
