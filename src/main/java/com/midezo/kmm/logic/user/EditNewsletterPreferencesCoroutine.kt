/*
 * Sends newsletter opt-in choices, given as (id, opt-in) pairs, to the profile data source. Each
 * choice gets a consent date set by comparing it with the preferences currently fetched from that
 * source. The mapped response is written to the session cache and emitted once to the collector.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.data.profile.NewsletterEditParam
import com.midezo.kmm.logic.ResultWrapper
import dates.formatInstant
import dates.isoFormat
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import java.time.Clock
import app.mapping.NewsletterPreferenceListMapper

class EditNewsletterPreferencesCoroutine(
    private val manager: ProfileManager,
    private val preferences: ArrayList<Pair<String, Boolean>>
) {
    suspend operator fun invoke(collector: FlowCollector<ResultWrapper<List<NewsletterPreferenceEntity>>>) {
        // The current preferences are fetched first so each requested opt-in can be compared; if
        // data is null the list is empty, and every entry then gets a consent date.
        val fetchedPrefs = manager.profileDataSource.getNewsletterPreferences().data.orEmpty()
        // Builds one edit param per pair, in input order. For example, if the server holds id "a"
        // with optin true, ("a", true) sends a null date, while ("a", false) sends the current UTC
        // instant formatted with isoFormat.
        val newsletterEditParams = preferences.map {
            val id = it.first
            val optIn = it.second
            // A consent date is sent when the newsletter is not known yet or its opt-in state changes
            val consentDate =
                if (fetchedPrefs.firstOrNull { param -> param?.id == id }?.optin == optIn) null
                else Clock.systemUTC().instant().formatInstant(isoFormat.value)
            NewsletterEditParam(
                id = id,
                optin = optIn,
                consent_date = consentDate
            )
        }
        val result = manager.profileDataSource.updateNewsletterPreferences(newsletterEditParams)
            .mapData(NewsletterPreferenceListMapper(0))
            .also {
                // The cache is written before emitting, so readers of this key see the same value
                // the collector receives.
                manager.cacheManager.put(
                    key = "LPK_SESSION_ProfileManager.KEY_NEWSLETTER_PREFS",
                    value = it,
                    serializer = ResultWrapper.DataResult.serializer(
                        ListSerializer(NewsletterPreferenceEntity.serializer())
                    )
                )
            }

        collector.emit(result)
    }
}
