/*
 * Holds app-wide settings in one object: counts, delays, pagination values, cache-key prefixes and
 * display bounds as compile-time constants, and URLs, an email, edition ids, third-party services
 * and an image size limit as lazily computed values. Each lazy value takes a provider instance as
 * the initializer of Kotlin's lazy, so the provider runs only on the first read. The result is
 * then cached for every later read, and by default that first computation is synchronized across
 * threads.
 */
package com.midezo.kmm

import linkproviders.DebateUrlProvider
import linkproviders.TodayEditionCoverUrlProvider

import constantsproviders.CguUrlProvider
import constantsproviders.ContactUrlProvider
import constantsproviders.CrunchoUrlProvider
import constantsproviders.ContestUrlProvider
import constantsproviders.ThirdPartyServicesProvider
import constantsproviders.MagazineEditionIdProvider
import constantsproviders.ProfileImageMaxSizeProvider
import constantsproviders.CgvUrlProvider
import constantsproviders.LegalMentionsUrlProvider
import constantsproviders.PrivacyUrlProvider

import com.midezo.kmm.clone.services.ThirdPartyService

import fr.priralin.kmm.core.utils.UnitUtils

import gamesproviders.GamesUrlProvider
import accountproviders.CancelSubscriptionUrlProvider
import accountproviders.DpoEmailProvider
import accountproviders.NewspaperEditionIdProvider

internal object Constants {

    @Deprecated(
        "Not scalable for the clone logic",
        ReplaceWith("profilePresenter.getServices(profile: ProfileEntity?)")
    )
    val URL_CRUNCHO: String by lazy(CrunchoUrlProvider(0))

    @Deprecated(
        "Not scalable for the clone logic",
        ReplaceWith("profilePresenter.getServices(profile: ProfileEntity?)")
    )
    val URL_CONTEST: String by lazy(ContestUrlProvider(0))
    /**
     * Internal visibility keeps this service list inside the module, unlike the public URL values
     * around it.
     */
    internal val THIRD_PARTY_SERVICES: List<ThirdPartyService> by lazy(ThirdPartyServicesProvider(0))

    /**
     * Paired with the delay below, which cannot be const because it comes from a function call on
     * UnitUtils rather than a compile-time literal.
     */
    const val SUBSCRIPTION_VALIDATION_ATTEMPTS: Long = 6
    val SUBSCRIPTION_VALIDATION_DELAY: Long = UnitUtils.getSeconds(5)

    /**
     * Pages are counted from 1 here, not 0, and each page requests 20 items unless told otherwise.
     */
    const val PAGINATION_FIRST_PAGE: Int = 1
    const val PAGINATION_DEFAULT_LIMIT: Int = 20

    /**
     * Two distinct prefixes keep data entries and session entries from sharing cache keys.
     */
    const val CACHE_DATA_PREFIX: String = "LPK_DATA_"
    const val CACHE_SESSION_PREFIX: String = "LPK_SESSION_"

    const val ARTICLE_LIVE_REFRESH_DELAY_IN_S: Long = 30

    const val STORY_DEFAULT_DURATION_IN_S = 10
    /**
     * Written as a fraction despite the name, so 0.10f stands for 10 percent.
     */
    const val STORY_ZOOM_IN_PERCENTAGE = 0.10f

    /**
     * Together with the maximum, this bounds a span from 0.75 to 1.4.
     */
    const val FONT_SIZE_MIN = 0.75f
    const val FONT_SIZE_MAX = 1.4f

    val URL_CANCEL_SUBSCRIPTION: String by lazy(CancelSubscriptionUrlProvider(1))
    val EMAIL_DPO: String by lazy(DpoEmailProvider(1))
    val URL_CGU: String by lazy(CguUrlProvider(0))
    val URL_CGV: String by lazy(CgvUrlProvider(0))
    val URL_LEGAL_MENTIONS: String by lazy(LegalMentionsUrlProvider(0))
    val URL_PRIVACY: String by lazy(PrivacyUrlProvider(0))
    val URL_CONTACT: String by lazy(ContactUrlProvider(0))

    @Deprecated(
        "Not scalable for the clone logic",
        ReplaceWith("profilePresenter.getServices(profile: ProfileEntity?)")
    )
    val URL_DEBATE: String by lazy(DebateUrlProvider(1))

    @Deprecated(
        "Not scalable for the clone logic",
        ReplaceWith("profilePresenter.getServices(profile: ProfileEntity?)")
    )
    val URL_GAMES: String by lazy(GamesUrlProvider(1))

    /**
     * The newspaper and magazine defaults come from separate providers, each resolved once on
     * first access.
     */
    val KIOSK_DEFAULT_NEWSPAPER_EDITION_ID: String by lazy(NewspaperEditionIdProvider(1))
    val KIOSK_DEFAULT_MAGAZINE_EDITION_ID: String by lazy(MagazineEditionIdProvider(0))

    val TODAY_EDITION_COVER_URL: String by lazy(TodayEditionCoverUrlProvider(1))

    /**
     * This is the only lazy value here that yields an Int rather than a String or list.
     */
    val PROFILE_IMAGE_MAX_SIZE: Int by lazy(ProfileImageMaxSizeProvider(0))

}
