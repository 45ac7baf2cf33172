/*
 * Decides which campaigns to launch when an event arrives. processEvent finds the matching
 * trigger, processTrigger keeps that trigger's campaigns that pass isEligibleForCampaign, and
 * executeActions starts each action with the ids of those campaigns. Eligibility combines the
 * campaign's date range with exposure, impression and frequency checks. These checks read the
 * stored per-campaign record from PLYUserDataStorage and the session count from PLYSessionManager.
 */
package io.fenteno.managers

import Ac.p_2
import androidx.lifecycle.DefaultLifecycleObserver
import io.fenteno.common.PLYCoroutineScope
import io.fenteno.common.start
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.models.ExposureUnit
import io.fenteno.models.FrequencyUnit
import io.fenteno.models.ImpressionUnit
import io.fenteno.models.PLYCampaign
import io.fenteno.models.PLYTrigger
import io.fenteno.storage.userData.PLYUserDataStorage
import io.fenteno.views.presentation.models.Action
import io.fenteno.views.toDate
import java.util.Date
import ud.t_2

internal object PLYCampaignManager : PLYCoroutineScope, DefaultLifecycleObserver {

    override val job: t_2 = p_2.a()

    suspend fun processEvent(event: PLYEvent, triggers: List<PLYTrigger>, campaigns: List<PLYCampaign>) {
        // Only AppStarted events get past the filter, so any other event yields no trigger. Among
        // the remaining triggers, the first whose event equals the event name wins.
        val trigger = triggers
            .filter {
                when(event) {
                    is PLYEvent.AppStarted -> true
                    else -> false
                }
            }
            .firstOrNull { it.event == event.name }

        trigger?.let {
            PLYLogger.d("Trigger matched for event: ${event.name}")
            processTrigger(it, campaigns)
        }
    }

    suspend fun processTrigger(trigger: PLYTrigger, campaigns: List<PLYCampaign>) {
        trigger.event?.let { event ->
            val filteredCampaigns = campaigns
                .asSequence()
                .filter { trigger.campaignsId.contains(it.publicId) }
                .filter { isEligibleForCampaign(it) }
                .toList()

            // Returning here means no action is started when no campaign qualifies.
            if (filteredCampaigns.isEmpty()) return

            executeActions(event, trigger.actions, filteredCampaigns )
        }
    }

    suspend fun executeActions(event: String, actions: List<Action>, campaigns: List<PLYCampaign>) {
        actions.forEach { action ->
            val cIds = campaigns.map { it.publicId }
            action.start(event, cIds)
        }
    }

    internal fun isCampaignStatusActive(campaign: PLYCampaign, currentDate: Date): Boolean {
        val startDate = campaign.startDate?.toDate()
        val endDate = campaign.endDate?.toDate()

        // Both bounds are inclusive. A campaign with neither date set is never active.
        return when {
            startDate != null && endDate != null -> {
                startDate <= currentDate && currentDate <= endDate
            }
            startDate == null && endDate != null -> {
                currentDate <= endDate
            }
            startDate != null && endDate == null -> {
                startDate <= currentDate
            }
            else -> false
        }
    }

    fun isEligibleForCampaign(campaign: PLYCampaign, currentDate: Date = Date()): Boolean {
        val campaignEntity = PLYUserDataStorage.getCampaignEntity(campaign.publicId)
        // A campaign with no stored record counts as never displayed.
        val displayCount = campaignEntity?.displayCount ?: 0

        return when {
            // The checks run in this order and stop at the first that fails.
            !isCampaignStatusActive(campaign, currentDate) -> false
            !isWithinExposureWindow(campaign, currentDate) -> false
            !isWithinImpressionCap(campaign, displayCount) -> false
            !isWithinFrequencyCap(campaign, currentDate) -> false
            else -> true
        }
    }

    internal fun isWithinExposureWindow(campaign: PLYCampaign, currentDate: Date): Boolean {
        val campaignEntity = PLYUserDataStorage.getCampaignEntity(campaign.publicId)
        val firstDisplayDate = campaignEntity?.firstDisplayDate?.toDate()
        // A campaign that has never been displayed is always inside its window.
        if (firstDisplayDate == null) {
            return true
        }
        campaign.exposureWindow?.let {exposureWindow ->
            return when (exposureWindow.unit) {
                ExposureUnit.SECONDS -> {
                    // The window is value seconds converted to milliseconds. With a first display
                    // at 10000 ms and a value of 60, the window ends at 70000 ms, so 70000 passes
                    // and 70001 fails.
                    val windowEnd = firstDisplayDate.time + exposureWindow.value * 1000
                    firstDisplayDate.time <= currentDate.time && currentDate.time <= windowEnd
                }
            }
        }
        return true
    }

    internal fun isWithinFrequencyCap(campaign: PLYCampaign, currentDate: Date): Boolean {
        // Without a stored record there is no earlier display to space from, so the cap passes.
        val campaignEntity = PLYUserDataStorage.getCampaignEntity(campaign.publicId) ?: return true
        campaign.frequencyCap?.let {frequencyCap ->
            when(frequencyCap.unit) {
                FrequencyUnit.APP_SESSIONS -> {
                    // The cap passes once enough sessions have gone by since the last display. For
                    // example, with current session 5, last session 3 and a value of 2, the
                    // difference is 2 and the check passes.
                    val sessionPassed = PLYSessionManager.getNumberOfAppSessions() - campaignEntity.lastSessionNumber
                    return frequencyCap.value <= sessionPassed

                }
                FrequencyUnit.SECONDS -> {
                    val lastDisplayDate = campaignEntity.lastDisplayDate?.toDate()
                    lastDisplayDate?.let {
                        // Integer division truncates, so 59999 ms counts as 59 seconds. If no last
                        // display date is stored, control falls through to true.
                        val secondsPassed = (currentDate.time - it.time) / 1000
                        return frequencyCap.value <= secondsPassed
                    }
                }
            }
        }
        return true
    }

    internal fun isWithinImpressionCap(campaign: PLYCampaign, displayCount: Int): Boolean {
        campaign.impressionCap?.let {impressionCap ->
            when (impressionCap.unit) {
                ImpressionUnit.DISPLAYS -> {
                    // The comparison is strict, so a cap of 3 allows displays while the count is
                    // 0, 1 or 2.
                    return displayCount < impressionCap.value
                }
            }
        }
        return true
    }
}
