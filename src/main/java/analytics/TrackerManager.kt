/*
 * Fans out every tracking call to all registered trackers. A single shared instance and a shared
 * trackers list live in the companion, and each override loops over that list in insertion order,
 * calling the same method with the same arguments and doing nothing of its own. Trackers have to
 * be in the list before initialize is called, because initialize reaches only those present at
 * that moment. An exception thrown by one tracker leaves the loop, so the trackers after it in the
 * list miss that call.
 */
package analytics

import app.startup.MainApplication
import app.tracking.TrackerType
import app.tracking.TrackingTarget
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.user.ProfileEntity
import io.didomi.sdk.exceptions.DidomiNotReadyException
import kiosk.KioskItemBase

/**
 * Extends Tracker so it can be held wherever a Tracker is expected, while sending nothing itself.
 */
class TrackerManager : Tracker() {
    companion object {

        /**
         * Any other TrackerManager built by hand still shares the same trackers list, since that
         * list lives in the companion.
         */
        val instance = TrackerManager()

        /**
         * A plain ArrayList: adding or removing entries while one of the loops below is running,
         * for example from inside a tracker, can throw ConcurrentModificationException. It must
         * not contain a TrackerManager, because every forward would then call itself without end.
         */
        val trackers = arrayListOf<Tracker>()
    }

    /** Tracker methods */
    override val trackerType: TrackerType
        get() = throw IllegalStateException("TrackerManager has no tracker")

    /**
     * Trackers added to the list after this call are never initialized by it, and PianoTracker
     * fails on any later call if it was skipped here.
     */
    override fun initialize(application: MainApplication) {
        trackers.forEach {
            it.initialize(application)
        }
    }

    /**
     * The annotation only declares DidomiNotReadyException for Java callers; if a tracker throws
     * it, the trackers after it keep their previous consent state.
     */
    @Throws(DidomiNotReadyException::class)
    override fun updateConsent() {
        trackers.forEach {
            it.updateConsent()
        }
    }

    /**
     * PianoTracker attaches profile.id as the current user for its later events.
     */
    override fun onProfileUpdated(profile: ProfileEntity) {
        trackers.forEach {
            it.onProfileUpdated(profile)
        }
    }
    
    /**
     * The same name and info reach each tracker; PianoTracker throws on a blank name, which ends
     * the loop there.
     */
    override fun trackEvent(name: String, info: TrackingEntity?) {
        trackers.forEach {
            it.trackEvent(name, info)
        }
    }

    /** Events */
    override fun A() {
        // Every method from here to the end follows one pattern: it forwards its arguments
        // unchanged to each tracker in list order and returns nothing.
        trackers.forEach {
            it.A()
        }
    }

    override fun B() {
        trackers.forEach {
            it.B()
        }
    }

    override fun trackMenuItemClick(menuEntry: MenuSectionItemEntity) {
        trackers.forEach {
            it.trackMenuItemClick(menuEntry)
        }
    }

    override fun E() {
        trackers.forEach {
            it.E()
        }
    }

    override fun F() {
        trackers.forEach {
            it.F()
        }
    }

    override fun G() {
        trackers.forEach {
            it.G()
        }
    }

    override fun H() {
        trackers.forEach {
            it.H()
        }
    }

    override fun I() {
        trackers.forEach {
            it.I()
        }
    }

    override fun J() {
        trackers.forEach {
            it.J()
        }
    }

    override fun K() {
        trackers.forEach {
            it.K()
        }
    }

    override fun L() {
        trackers.forEach {
            it.L()
        }
    }

    override fun M() {
        trackers.forEach {
            it.M()
        }
    }

    override fun N() {
        trackers.forEach {
            it.N()
        }
    }

    override fun O() {
        trackers.forEach {
            it.O()
        }
    }

    override fun P() {
        trackers.forEach {
            it.P()
        }
    }

    override fun Q() {
        trackers.forEach {
            it.Q()
        }
    }

    override fun R() {
        trackers.forEach {
            it.R()
        }
    }

    override fun S() {
        trackers.forEach {
            it.S()
        }
    }

    override fun T() {
        trackers.forEach {
            it.T()
        }
    }

    override fun U() {
        trackers.forEach {
            it.U()
        }
    }

    /**
     * The same trackingData reference goes to every tracker, so any change one tracker makes to it
     * is seen by those after it; the same holds for the other object arguments further down.
     */
    override fun V(trackingData: TrackingEntity) {
        trackers.forEach {
            it.V(trackingData)
        }
    }

    override fun W() {
        trackers.forEach {
            it.W()
        }
    }

    override fun X() {
        trackers.forEach {
            it.X()
        }
    }

    override fun Y() {
        trackers.forEach {
            it.Y()
        }
    }

    override fun Z() {
        trackers.forEach {
            it.Z()
        }
    }

    override fun a0() {
        trackers.forEach {
            it.a0()
        }
    }

    override fun b0() {
        trackers.forEach {
            it.b0()
        }
    }

    override fun c0() {
        trackers.forEach {
            it.c0()
        }
    }

    override fun d0() {
        trackers.forEach {
            it.d0()
        }
    }

    override fun e0() {
        trackers.forEach {
            it.e0()
        }
    }

    override fun f0() {
        trackers.forEach {
            it.f0()
        }
    }

    override fun g0() {
        trackers.forEach {
            it.g0()
        }
    }

    override fun h0() {
        trackers.forEach {
            it.h0()
        }
    }

    override fun i0() {
        trackers.forEach {
            it.i0()
        }
    }

    override fun j0() {
        trackers.forEach {
            it.j0()
        }
    }

    override fun k0() {
        trackers.forEach {
            it.k0()
        }
    }

    override fun l0() {
        trackers.forEach {
            it.l0()
        }
    }

    override fun m0() {
        trackers.forEach {
            it.m0()
        }
    }

    override fun n0() {
        trackers.forEach {
            it.n0()
        }
    }

    override fun o0() {
        trackers.forEach {
            it.o0()
        }
    }

    override fun p0() {
        trackers.forEach {
            it.p0()
        }
    }

    override fun q0() {
        trackers.forEach {
            it.q0()
        }
    }

    override fun r0() {
        trackers.forEach {
            it.r0()
        }
    }

    override fun s0() {
        trackers.forEach {
            it.s0()
        }
    }

    override fun t0() {
        trackers.forEach {
            it.t0()
        }
    }

    override fun u0() {
        trackers.forEach {
            it.u0()
        }
    }

    override fun w0() {
        trackers.forEach {
            it.w0()
        }
    }

    override fun y0() {
        trackers.forEach {
            it.y0()
        }
    }

    override fun z0() {
        trackers.forEach {
            it.z0()
        }
    }

    override fun A0() {
        trackers.forEach {
            it.A0()
        }
    }

    override fun B0() {
        trackers.forEach {
            it.B0()
        }
    }

    override fun C() {
        trackers.forEach {
            it.C()
        }
    }

    override fun D0() {
        trackers.forEach {
            it.D0()
        }
    }

    /**
     * A null topic is passed on as null, and each tracker handles that itself.
     */
    override fun trackTopicView(topic: TopicEntity?, trackingData: TrackingEntity) {
        trackers.forEach {
            it.trackTopicView(topic, trackingData)
        }
    }

    /**
     * A null origin is forwarded as is.
     */
    override fun C0(origin: String?) {
        trackers.forEach {
            it.C0(origin)
        }
    }

    override fun d() {
        trackers.forEach {
            it.d()
        }
    }

    override fun e() {
        trackers.forEach {
            it.e()
        }
    }

    override fun f() {
        trackers.forEach {
            it.f()
        }
    }

    override fun g() {
        trackers.forEach {
            it.g()
        }
    }

    override fun h() {
        trackers.forEach {
            it.h()
        }
    }

    /**
     * PianoTracker turns this into a "page.display" event built from userCategory alone.
     */
    override fun trackArticleView(articleDetails: ArticleDetailsEntity, userCategory: TrackingEntity?, source: Tracker.OpeningSource) {
        trackers.forEach {
            it.trackArticleView(articleDetails, userCategory, source)
        }
    }

    /**
     * The four playback forwards below take the same three arguments and pass them on unchanged.
     */
    override fun trackNext(title: String, url: String, isCarConnected: Boolean) {
        trackers.forEach {
            it.trackNext(title, url, isCarConnected)
        }
    }

    override fun k() {
        trackers.forEach {
            it.k()
        }
    }

    override fun trackPrevious(title: String, url: String, isCarConnected: Boolean) {
        trackers.forEach {
            it.trackPrevious(title, url, isCarConnected)
        }
    }

    override fun trackPlay(title: String, url: String, isCarConnected: Boolean) {
        trackers.forEach {
            it.trackPlay(title, url, isCarConnected)
        }
    }

    override fun trackPause(title: String, url: String, isCarConnected: Boolean) {
        trackers.forEach {
            it.trackPause(title, url, isCarConnected)
        }
    }

    override fun o() {
        trackers.forEach {
            it.o()
        }
    }

    /**
     * The same article reference and flag go to each tracker.
     */
    override fun p(article: ArticleEntity, isFromHistory: Boolean) {
        trackers.forEach {
            it.p(article, isFromHistory)
        }
    }

    /**
     * A null name is forwarded as is, together with the popup flag.
     */
    override fun q(name: String?, isSimplePopup: Boolean) {
        trackers.forEach {
            it.q(name, isSimplePopup)
        }
    }

    override fun r() {
        trackers.forEach {
            it.r()
        }
    }

    override fun t() {
        trackers.forEach {
            it.t()
        }
    }

    override fun u(urlTrimmed: String?) {
        trackers.forEach {
            it.u(urlTrimmed)
        }
    }

    /**
     * kioskItem may be null and reaches every tracker unchanged.
     */
    override fun trackKioskEditionView(kioskItem: KioskItemBase?, trackingData: TrackingEntity) {
        trackers.forEach {
            it.trackKioskEditionView(kioskItem, trackingData)
        }
    }

    override fun trackSearch(name: String?, trackingData: TrackingEntity) {
        trackers.forEach {
            it.trackSearch(name, trackingData)
        }
    }

    override fun w() {
        trackers.forEach {
            it.w()
        }
    }

    override fun x() {
        trackers.forEach {
            it.x()
        }
    }

    override fun x0(name: String?) {
        trackers.forEach {
            it.x0(name)
        }
    }

    override fun y() {
        trackers.forEach {
            it.y()
        }
    }

    override fun z() {
        trackers.forEach {
            it.z()
        }
    }

    /**
     * A null target is forwarded as is.
     */
    override fun G0(target: TrackingTarget?) {
        trackers.forEach {
            it.G0(target)
        }
    }

    /**
     * placementId must be non-null here, unlike trackPaywallScreen, which accepts null.
     */
    override fun trackPlacement(placementId: String) {
        trackers.forEach {
            it.trackPlacement(placementId)
        }
    }

    override fun trackTopicsPreferencesView() {
        trackers.forEach {
            it.trackTopicsPreferencesView()
        }
    }

    override fun trackPart1FirstAction() {
        trackers.forEach {
            it.trackPart1FirstAction()
        }
    }

    override fun trackPart1SecondAction() {
        trackers.forEach {
            it.trackPart1SecondAction()
        }
    }

    override fun trackPart1ThirdAction() {
        trackers.forEach {
            it.trackPart1ThirdAction()
        }
    }

    override fun trackContactOpened() {
        trackers.forEach {
            it.trackContactOpened()
        }
    }

    override fun trackCguOpened() {
        trackers.forEach {
            it.trackCguOpened()
        }
    }

    override fun trackCgvOpened() {
        trackers.forEach {
            it.trackCgvOpened()
        }
    }

    override fun trackLegalPageOpened() {
        trackers.forEach {
            it.trackLegalPageOpened()
        }
    }

    override fun trackNotificationsEnabled() {
        trackers.forEach {
            it.trackNotificationsEnabled()
        }
    }

    override fun trackNotificationsDisabled() {
        trackers.forEach {
            it.trackNotificationsDisabled()
        }
    }

    override fun trackProfileView() {
        trackers.forEach {
            it.trackProfileView()
        }
    }

    override fun trackSubscribeClick() {
        trackers.forEach {
            it.trackSubscribeClick()
        }
    }

    override fun trackScreenView() {
        trackers.forEach {
            it.trackScreenView()
        }
    }

    override fun trackAudioScreen() {
        trackers.forEach {
            it.trackAudioScreen()
        }
    }

    override fun trackOffer(planId: String) {
        trackers.forEach {
            it.trackOffer(planId)
        }
    }

    override fun onActivityResumed() {
        trackers.forEach {
            it.onActivityResumed()
        }
    }

    override fun trackNewslettersScreen() {
        trackers.forEach {
            it.trackNewslettersScreen()
        }
    }

    override fun trackOnboardingPart3() {
        trackers.forEach {
            it.trackOnboardingPart3()
        }
    }

    override fun trackOnboardingPaywallScreen() {
        trackers.forEach {
            it.trackOnboardingPaywallScreen()
        }
    }

    /**
     * A null placementId is passed through to each tracker.
     */
    override fun trackPaywallScreen(placementId: String?) {
        trackers.forEach {
            it.trackPaywallScreen(placementId)
        }
    }

    override fun trackNotificationOnboarding() {
        trackers.forEach {
            it.trackNotificationOnboarding()
        }
    }

    /**
     * The favorite flag goes through as given, so each tracker decides how it reads it.
     */
    override fun trackFavorite(article: ArticleEntity, favorite: Boolean) {
        trackers.forEach {
            it.trackFavorite(article, favorite)
        }
    }

    override fun trackChatPrompt(chatId: String, isSuggestion: Boolean) {
        trackers.forEach {
            it.trackChatPrompt(chatId, isSuggestion)
        }
    }

    override fun onLogInView() {
        trackers.forEach {
            it.onLogInView()
        }
    }

    /**
     * Same fan-out as the rest: a tracker that throws stops the ones after it.
     */
    override fun onSignUpView() {
        trackers.forEach {
            it.onSignUpView()
        }
    }
}
