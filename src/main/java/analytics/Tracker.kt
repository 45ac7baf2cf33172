/*
 * Sets the base shape of an analytics backend. Every hook is an open method with an empty body, so
 * a subclass only has to supply trackerType and override the events it cares about; any event it
 * leaves alone is dropped without error. The class holds no state of its own, so each tracker
 * keeps whatever it needs. The nested OpeningSource enum reaches trackers only through
 * trackArticleView.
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
import kiosk.KioskItemBase

/**
 * One analytics backend. TrackerManager fans each call out to every registered tracker; a tracker
 * overrides the events its backend records, the others do nothing.
 */
abstract class Tracker {
    /**
     * Where an article was opened from; travels in the article screens' intents.
     */
    enum class OpeningSource { APP, DEEPLINK, EXTERNAL }

    /**
     * The only abstract member, so each concrete tracker must supply it; the default trackerName
     * is also built from it.
     */
    abstract val trackerType: TrackerType

    /**
     * Defaults to the enum constant's name, so two trackers of the same type share a name unless
     * one of them overrides this.
     */
    open val trackerName: String
        get() = trackerType.name

    /**
     * Called once by the application, after every tracker is registered.
     */
    open fun initialize(application: MainApplication) {}

    /**
     * Reads the consent state anew; called when the consent tool is ready and on each change.
     */
    open fun updateConsent() {}

    /**
     * Left empty here, so a backend that keeps no user attributes ignores profile changes without
     * extra code.
     */
    open fun onProfileUpdated(profile: ProfileEntity) {}

    /**
     * info is nullable, so an override must still record or skip an event that arrives without
     * tracking data.
     */
    open fun trackEvent(name: String, info: TrackingEntity?) {}

    open fun A() {}
    open fun B() {}
    open fun trackMenuItemClick(menuEntry: MenuSectionItemEntity) {}
    open fun E() {}
    open fun F() {}
    open fun G() {}
    open fun H() {}
    open fun I() {}
    open fun J() {}
    open fun K() {}
    open fun L() {}
    open fun M() {}
    open fun N() {}
    open fun O() {}
    open fun P() {}
    open fun Q() {}
    open fun R() {}
    open fun S() {}
    open fun T() {}
    open fun U() {}
    open fun V(trackingData: TrackingEntity) {}
    open fun W() {}
    open fun X() {}
    open fun Y() {}
    open fun Z() {}
    open fun a0() {}
    open fun b0() {}
    open fun c0() {}
    open fun d0() {}
    open fun e0() {}
    open fun f0() {}
    open fun g0() {}
    open fun h0() {}
    open fun i0() {}
    open fun j0() {}
    open fun k0() {}
    open fun l0() {}
    open fun m0() {}
    open fun n0() {}
    open fun o0() {}
    open fun p0() {}
    open fun q0() {}
    open fun r0() {}
    open fun s0() {}
    open fun t0() {}
    open fun u0() {}
    open fun w0() {}
    open fun y0() {}
    open fun z0() {}
    open fun A0() {}
    open fun B0() {}
    open fun C() {}
    open fun D0() {}
    open fun trackTopicView(topic: TopicEntity?, trackingData: TrackingEntity) {}
    open fun C0(origin: String?) {}
    open fun d() {}
    open fun e() {}
    open fun f() {}
    open fun g() {}
    open fun h() {}
    /**
     * userCategory may be null, while source is always given and is one of APP, DEEPLINK or
     * EXTERNAL.
     */
    open fun trackArticleView(articleDetails: ArticleDetailsEntity, userCategory: TrackingEntity?, source: OpeningSource) {}
    /**
     * trackNext, trackPrevious, trackPlay and trackPause take the same three arguments: the item's
     * title and url, and whether a car is connected.
     */
    open fun trackNext(title: String, url: String, isCarConnected: Boolean) {}
    open fun k() {}
    open fun trackPrevious(title: String, url: String, isCarConnected: Boolean) {}
    open fun trackPlay(title: String, url: String, isCarConnected: Boolean) {}
    open fun trackPause(title: String, url: String, isCarConnected: Boolean) {}
    open fun o() {}
    open fun p(article: ArticleEntity, isFromHistory: Boolean) {}
    open fun q(name: String?, isSimplePopup: Boolean) {}
    open fun r() {}
    open fun t() {}
    open fun u(urlTrimmed: String?) {}
    /**
     * kioskItem may be null, so an override must cope with an edition view that has no item, while
     * trackingData is always present.
     */
    open fun trackKioskEditionView(kioskItem: KioskItemBase?, trackingData: TrackingEntity) {}
    open fun trackSearch(name: String?, trackingData: TrackingEntity) {}
    open fun w() {}
    open fun x() {}
    open fun x0(name: String?) {}
    open fun y() {}
    open fun z() {}
    open fun G0(target: TrackingTarget?) {}
    open fun trackTopicsPreferencesView() {}
    open fun trackPlacement(placementId: String) {}
    open fun trackPart1FirstAction() {}
    open fun trackPart1SecondAction() {}
    open fun trackPart1ThirdAction() {}
    open fun trackContactOpened() {}
    open fun trackCguOpened() {}
    open fun trackCgvOpened() {}
    open fun trackLegalPageOpened() {}
    open fun trackNotificationsEnabled() {}
    open fun trackNotificationsDisabled() {}
    open fun trackProfileView() {}
    open fun trackSubscribeClick() {}
    open fun trackAudioScreen() {}
    open fun trackOffer(planId: String) {}
    open fun trackScreenView() {}
    open fun onActivityResumed() {}
    open fun trackNewslettersScreen() {}
    open fun trackOnboardingPart3() {}
    open fun trackOnboardingPaywallScreen() {}
    /**
     * Unlike trackPlacement and trackOffer, which take non-null strings, placementId here may be
     * null.
     */
    open fun trackPaywallScreen(placementId: String?) {}
    open fun trackNotificationOnboarding() {}
    open fun onLogInView() {}
    open fun onSignUpView() {}
    /**
     * One hook covers both directions, so an override has to branch on favorite to tell the two
     * changes apart.
     */
    open fun trackFavorite(article: ArticleEntity, favorite: Boolean) {}
    open fun trackChatPrompt(chatId: String, isSuggestion: Boolean) {}
}
