package fr.torrolix.midezo.clone.core.tracking

import android.app.Application

import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.kiosk.AbstractEditionEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.tracking.Tracker
import com.midezo.kmm.tracking.TrackingEvent

import io.didomi.sdk.exceptions.DidomiNotReadyException

import kotlin.ReplaceWith

/**
 * A single shared instance that fans out every tracking callback to all registered trackers.
 * Because it is itself a CloneTracker, it can be passed wherever one tracker is expected. With no
 * trackers registered, every call is a silent no-op.
 */
object TrackerManager : CloneTracker() {
    /**
     * The list is exposed as a public field to Java callers and can be changed from outside this
     * object. Do not add trackers from inside a forwarded callback. Each method walks this live
     * list with forEach, and an ArrayList changed during iteration throws
     * ConcurrentModificationException.
     */
    @JvmField
    val trackers = arrayListOf<CloneTracker>()
    /**
     * ∑
     * <p>
     * Add trackers.
     *
     * @param trackers Trackers to add to the manager.
     */
    fun addTrackers(vararg trackers: CloneTracker) {
        // Trackers are appended in argument order, and that order is the order in which every
        // later call reaches them. Duplicates are not filtered, so a tracker added twice receives
        // each event twice. An empty call adds nothing.
        this.trackers.addAll(trackers)
    }

    /**
     * ∑
     * <p>
     * Proxy method. Track an event based on event object.
     *
     * @param event The event to track.
     */
    override fun trackEvent(event: TrackingEvent?) {
        // A null event is handed to each tracker unchanged; the manager does not filter it. As
        // with every proxy method here, a tracker that throws stops delivery to the trackers after
        // it.
        trackers.forEach { it.trackEvent(event) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Track an event based on its name and data.
     *
     * @param name The event name to track.
     * @param data The event data to track.
     */
    override fun trackEvent(name: String, data: TrackingEntity?) {
        // The name and nullable data go to every tracker unchanged, in registration order.
        trackers.forEach { it.trackEvent(name,data) }
    }

    /**
     * Deprecated, does not forward to the trackers.
     */
    @Deprecated(
        message = "Use initTracker(application: Application) instead",
        replaceWith = ReplaceWith("initTracker(application: Application)")
    )
    /**
     * This overload does nothing. Trackers registered here stay uninitialized until
     * initTracker(application) is called.
     */
    override fun initTracker() {
        // Do nothing
    }

    /**
     * ∑
     * <p>
     * Proxy method. Initialize the trackers with the application.
     *
     * @param application The application context.
     */
    override fun initTracker(application: Application) {
        // Each tracker is initialized in registration order. A tracker added after this call is
        // not initialized by it, so register all trackers first. If one tracker throws, the ones
        // after it stay uninitialized.
        trackers.forEach { it.initTracker(application) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Pause the trackers.
     */
    override fun pauseTracker() {
        // Pausing follows registration order. Pair it with resumeTracker so that each tracker sees
        // balanced calls.
        trackers.forEach { it.pauseTracker() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Resume the trackers.
     */
    override fun resumeTracker() {
        // Resuming uses the same order as pausing.
        trackers.forEach { it.resumeTracker() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Deinit the trackers.
     */
    override fun deinitTracker() { trackers.forEach { it.deinitTracker() } }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the article is opened.
     *
     * @param articleDetails The article details.
     * @param trackingData The tracking entity.
     */
    override fun onArticleView(articleDetails: ArticleDetailsEntity, trackingData: TrackingEntity) {
        // The same articleDetails and trackingData instances are passed to every tracker. A
        // tracker that changes them affects what later trackers receive.
        trackers.forEach { it.onArticleView(articleDetails, trackingData) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the edition is opened.
     *
     * @param edition The edition.
     * @param trackingData The tracking entity.
     */
    override fun onEditionView(edition: AbstractEditionEntity, trackingData: TrackingEntity) {
        trackers.forEach { it.onEditionView(edition, trackingData) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the PDF is opened.
     *
     * @param trackingData The tracking entity.
     */
    override fun onPdfView(trackingData: TrackingEntity) {
        trackers.forEach { it.onPdfView(trackingData) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the universe is visualized.
     *
     * @param topic The topic.
     * @param trackingData The tracking entity.
     */
    override fun onUniverseView(topic: TopicEntity, trackingData: TrackingEntity) {
        trackers.forEach { it.onUniverseView(topic, trackingData) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a user makes a search.
     *
     * @param searchQuery The search query.
     * @param trackingData The tracking entity.
     */
    override fun onSearchView(searchQuery: String, trackingData: TrackingEntity) {
        // The searchQuery is forwarded unchanged, including empty queries.
        trackers.forEach { it.onSearchView(searchQuery, trackingData) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a user logs in.
     *
     * @param profile The profile entity.
     */
    override fun onUserLoggedIn(profile: ProfileEntity) {
        // Each tracker receives the same profile instance in registration order.
        trackers.forEach { it.onUserLoggedIn(profile) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a user logs out.
     */
    override fun onUserLoggedOut() {
        trackers.forEach { it.onUserLoggedOut() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a user is on the subscription page.
     *
     * @param plan The subscription plan.
     * @param placement The placement, if any.
     */
    override fun onSubscriptionView(plan: String, placement: String?) {
        // A null placement is passed through as is, so each tracker must handle its absence.
        trackers.forEach { it.onSubscriptionView(plan, placement) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a subscribe call to action is clicked.
     *
     * @param plan The subscription plan.
     * @param placement The placement, if any.
     */
    override fun onCtaSubscribeClick(plan: String, placement: String?) {
        // The plan and nullable placement are forwarded without change, matching
        // onSubscriptionView.
        trackers.forEach { it.onCtaSubscribeClick(plan, placement) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a user buy a subscription.
     *
     */
    override fun onUserPurchaseSuccess() {
        trackers.forEach { it.onUserPurchaseSuccess() }
    }

    /**
     * ∑
     * <p>
     * Not available: the manager has no tracker of its own.
     */
    @Deprecated(
        message = "TrackerManager has no tracker attributed",
        replaceWith = ReplaceWith("TrackerManager.trackers.forEach { it.trackEvent(event) }")
    )
    override val tracker: Tracker
        get() {
            // Every read throws, so nothing may rely on this property for the manager. Reach each
            // delegate through the trackers list instead.
            throw IllegalStateException("TrackerManager has no tracker")
        }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the consent status has changes.
     */
    @Throws(DidomiNotReadyException::class)
    override fun onConsentChanged() {
        // If a tracker throws, for example DidomiNotReadyException, forEach stops there. Trackers
        // registered after it do not get the consent change, and the exception reaches the caller.
        // The @Throws annotation only matters to Java callers, since Kotlin has no checked
        // exceptions.
        trackers.forEach { it.onConsentChanged() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the bookmark article button is clicked.
     *
     * @param article The article entity.
     * @param bookmarked The bookmarked status.
     */
    override fun onBookmarkClick(article: ArticleEntity, bookmarked: Boolean) {
        // The bookmarked flag gives the new state after the click and is forwarded unchanged.
        trackers.forEach { it.onBookmarkClick(article, bookmarked) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the ProfileScreen is displayed.
     */
    override fun onProfileView() {
        trackers.forEach { it.onProfileView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the SignUpScreen is displayed.
     */
    override fun onSignUpView() {
        trackers.forEach { it.onSignUpView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the MenuScreen is displayed.
     */
    override fun onMenuView() {
        trackers.forEach { it.onMenuView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the LogInScreen is displayed.
     */
    override fun onLogInView() {
        trackers.forEach { it.onLogInView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the ContactScreen is displayed.
     */
    override fun onContactView() {
        trackers.forEach { it.onContactView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the PasswordForgottenScreen is displayed.
     */
    override fun onPasswordForgottenView() {
        trackers.forEach { it.onPasswordForgottenView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a menu entry is clicked.
     */
    override fun onMenuEntryClick(menuEntry: MenuSectionItemEntity) {
        // The same menuEntry instance reaches every tracker.
        trackers.forEach { it.onMenuEntryClick(menuEntry) }
    }

    override fun onMenuSubscribeClick() {
        trackers.forEach { it.onMenuSubscribeClick() }
    }

    override fun onMenuThirdPartyAppClick(appName: String) {
        trackers.forEach { it.onMenuThirdPartyAppClick(appName) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the AllowTrackingScreen is displayed.
     */
    override fun onOnboardingAllowTrackingView() {
        trackers.forEach { it.onOnboardingAllowTrackingView() }
    }

    override fun onOnboardingAuthenticationView() {
        trackers.forEach { it.onOnboardingAuthenticationView() }
    }

    override fun onOnboardingFavoriteArticlesView() {
        trackers.forEach { it.onOnboardingFavoriteArticlesView() }
    }

    override fun onOnboardingNotificationsView() {
        trackers.forEach { it.onOnboardingNotificationsView() }
    }

    override fun onOnboardingPersonalizedSuggestionView() {
        trackers.forEach { it.onOnboardingPersonalizedSuggestionView() }
    }

    override fun onOnboardingSubscriptionView() {
        trackers.forEach { it.onOnboardingSubscriptionView() }
    }

    override fun onOnboardingTopicPreferencesView() {
        trackers.forEach { it.onOnboardingTopicPreferencesView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the favorite articles item in the profile is clicked.
     */
    override fun onProfileFavoriteArticlesClick() {
        trackers.forEach { it.onProfileFavoriteArticlesClick() }
    }

    override fun onProfileAccessKioskClick() {
        trackers.forEach { it.onProfileAccessKioskClick() }
    }

    override fun onProfileAccessibilityClick() {
        trackers.forEach { it.onProfileAccessibilityClick() }
    }

    override fun onProfileContactClick() {
        trackers.forEach { it.onProfileContactClick() }
    }

    override fun onProfileEditClick() {
        trackers.forEach { it.onProfileEditClick() }
    }

    override fun onProfileGeneralTermsClick() {
        trackers.forEach { it.onProfileGeneralTermsClick() }
    }

    override fun onProfileLocalDataClick() {
        trackers.forEach { it.onProfileLocalDataClick() }
    }

    override fun onProfileLogInClick() {
        trackers.forEach { it.onProfileLogInClick() }
    }

    override fun onProfileLogOutClick() {
        trackers.forEach { it.onProfileLogOutClick() }
    }

    override fun onProfileManageSubscriptionClick() {
        trackers.forEach { it.onProfileManageSubscriptionClick() }
    }

    override fun onProfileNewslettersClick() {
        trackers.forEach { it.onProfileNewslettersClick() }
    }

    override fun onProfileNotificationsClick() {
        trackers.forEach { it.onProfileNotificationsClick() }
    }

    override fun onProfilePersonalDataClick() {
        trackers.forEach { it.onProfilePersonalDataClick() }
    }

    override fun onProfilePrivacyPolicyClick() {
        trackers.forEach { it.onProfilePrivacyPolicyClick() }
    }

    override fun onProfileServicesContestGamesClick() {
        trackers.forEach { it.onProfileServicesContestGamesClick() }
    }

    override fun onProfileServicesDailyGamesClick() {
        trackers.forEach { it.onProfileServicesDailyGamesClick() }
    }

    override fun onProfileServicesGuideClick() {
        trackers.forEach { it.onProfileServicesGuideClick() }
    }

    override fun onProfileSignUpClick() {
        trackers.forEach { it.onProfileSignUpClick() }
    }

    override fun onProfileSignalClick() {
        trackers.forEach { it.onProfileSignalClick() }
    }

    override fun onProfileSubscribeClick() {
        trackers.forEach { it.onProfileSubscribeClick() }
    }

    override fun onProfileTermsOfUseClick() {
        trackers.forEach { it.onProfileTermsOfUseClick() }
    }

    override fun onProfileTopicPreferencesClick() {
        trackers.forEach { it.onProfileTopicPreferencesClick() }
    }

    override fun onProfilelegalMentionsClick() {
        trackers.forEach { it.onProfilelegalMentionsClick() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the NotificationsScreen is displayed.
     */
    override fun onNotificationView() {
        trackers.forEach { it.onNotificationView() }
    }

    override fun onNewslettersView() {
        trackers.forEach { it.onNewslettersView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the PersonalDataScreen is displayed.
     */
    override fun onPersonalDataView() {
        trackers.forEach { it.onPersonalDataView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the PrivacyPolicyScreen is displayed.
     */
    override fun onPrivacyPolicyView() {
        trackers.forEach { it.onPrivacyPolicyView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the TermsOfUseScreen is displayed.
     */
    override fun onTermsOfUseView() {
        trackers.forEach { it.onTermsOfUseView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the TopicPreferencesScreen is displayed.
     */
    override fun onTopicPreferencesView() {
        trackers.forEach { it.onTopicPreferencesView() }
    }

    override fun onTopicPreferencesClick() {
        trackers.forEach { it.onTopicPreferencesClick() }
    }

    /**
     * The topicId is forwarded as given. An empty string is not filtered out here.
     */
    override fun onTopicBarClick(topicId: String) {
        trackers.forEach { it.onTopicBarClick(topicId) }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the GeneralTermsScreen is displayed.
     */
    override fun onGeneralTermsView() {
        trackers.forEach { it.onGeneralTermsView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when the FavoriteArticlesScreen is displayed.
     */
    override fun onFavoriteArticlesView() {
        trackers.forEach { it.onFavoriteArticlesView() }
    }

    /**
     * ∑
     * <p>
     * Proxy method. Called when a stories article is clicked.
     */
    override fun onStoriesArticleClick() {
        trackers.forEach { it.onStoriesArticleClick() }
    }

    override fun onSearchSubscribeClick() {
        trackers.forEach { it.onSearchSubscribeClick() }
    }

    override fun onTabBarHomeClick() {
        trackers.forEach { it.onTabBarHomeClick() }
    }

    override fun onTabBarKioskClick() {
        trackers.forEach { it.onTabBarKioskClick() }

    }

    override fun onTabBarMenuClick() {
        trackers.forEach { it.onTabBarMenuClick() }
    }

    /**
     * This callback is never passed to the trackers. With a Void? return type, null is the only
     * value it can return.
     */
    override fun onTabBarAudioClick(): Void? {
        // Not forwarded to the trackers
        return null
    }

    override fun onNavBarSubscribeClick() {
        trackers.forEach { it.onNavBarSubscribeClick() }
    }

    override fun onNavBarProfileClick() {
        trackers.forEach { it.onNavBarProfileClick() }
    }

    override fun onNavigateToLogInClick() {
        trackers.forEach { it.onNavigateToLogInClick() }
    }

    override fun onNavigateToSignUpClick() {
        trackers.forEach { it.onNavigateToSignUpClick() }
    }

    override fun onEmailSignUpClick() {
        trackers.forEach { it.onEmailSignUpClick() }
    }

    override fun onEmailLogInClick() {
        trackers.forEach { it.onEmailLogInClick() }
    }

    override fun onFacebookLogInClick() {
        trackers.forEach { it.onFacebookLogInClick() }
    }

    override fun onFacebookSignUpClick() {
        trackers.forEach { it.onFacebookSignUpClick() }
    }

    override fun onGoogleLogInClick() {
        trackers.forEach { it.onGoogleLogInClick() }
    }

    override fun onGoogleSignUpClick() {
        trackers.forEach { it.onGoogleSignUpClick() }
    }

    override fun onAuthenticationBackClick() {
        trackers.forEach { it.onAuthenticationBackClick() }
    }

    override fun onOnboardingPersonalizedContentView() {
        trackers.forEach { it.onOnboardingPersonalizedContentView() }
    }

    override fun onArticleAccessibilityClick() {
        trackers.forEach { it.onArticleAccessibilityClick() }
    }

    override fun onArticleBackClick() {
        trackers.forEach { it.onArticleBackClick() }
    }

    override fun onArticleBookmarkClick() {
        trackers.forEach { it.onArticleBookmarkClick() }
    }

    override fun onArticleCommentsClick() {
        trackers.forEach { it.onArticleCommentsClick() }
    }

    override fun onArticleShareClick() {
        trackers.forEach { it.onArticleShareClick() }
    }

    override fun onAccessibilityView() {
        trackers.forEach { it.onAccessibilityView() }
    }

}
