/*
 * Keeps one in-memory PLYUserData (user attributes, dynamic offerings, campaigns, screens and
 * placements) and mirrors it to a JSON file in the app cache folder. Each mutator changes the data
 * under one shared lock and then calls save(), which cancels any pending write and launches a new
 * IO-dispatcher write of the whole object under the same lock. loadUserData replaces the in-memory
 * object with the file contents, so changes made before it finishes are overwritten and it needs
 * to run before other calls. The presentation and campaign hooks upsert per-id entities from
 * PLYEvent data, using the current session count and a caller-supplied date string.
 */
package io.fenteno.storage.userData

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.Fenteno
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.network.PLYJsonProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

// Managed in memory, only saved to cache for persistency
object PLYUserDataStorage : PLYCoroutineScope {
    /**
     * SupervisorJob, so one failed save coroutine does not cancel the job and stop later saves.
     */
    override val job = SupervisorJob()

    private const val FILE_NAME = "user_data.json"
    /**
     * Handle to the latest launched write; save() cancels it before starting another, so bursts of
     * changes usually end in one file write.
     */
    private var saveJob: Job? = null

    /**
     * Lazy, so the cache path is resolved once, on first access from save() or loadUserData().
     */
    val folder by lazy {
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }

    // The in memory version of the data
    internal var userData = PLYUserData()
    /**
     * Guards every read and write of userData, including the background serialisation in save().
     */
    private val lock = Any()

    /**
     * Returns the same instance the mutators change, without taking the lock.
     */
    fun getUserData(): PLYUserData = userData

    /**
     * Notifies the listener and saves only when an attribute with this key exists; an unknown key
     * does nothing.
     */
    fun removeUserAttribute(
        key: String,
        source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT
    ) {
        // All reads and writes hold one shared lock, and save() serialises under
        // the same lock, so a file write never sees a half-applied change.
        synchronized(lock) {
            val atts = userData.userAttributes.firstOrNull { it.key == key }
            atts?.let { userAttribute ->
                userData.userAttributes.remove(userAttribute)
                Fenteno.userAttributeListener?.onUserAttributeRemoved(userAttribute.key, source)
                save()
            }
        }
    }

    /**
     * Called while the caller still holds the lock; the launched coroutine then blocks on that
     * lock until the caller's block ends, so it writes the finished change.
     */
    private fun save() {
        // Cancellation only stops a write that has not yet entered the synchronized block; one
        // already writing runs to completion.
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            // Catches a cancel that lands between dispatch and the start of the body.
            if (!isActive) return@launch

            try {
                synchronized(lock) {
                    FileOutputStream(File(folder, FILE_NAME)).use {
                        PLYJsonProvider.json.encodeToStream(PLYUserData.serializer(), userData, it)
                    }
                }
            } catch (t: Throwable) {
                // Failures are logged only; the in-memory data stays as it is and the next save()
                // writes it again.
                PLYLogger.internalLog(
                    message = "Saving $FILE_NAME failed",
                    throwable = t,
                    level = LogLevel.ERROR
                )
            }
        }
    }

    /**
     * Stores the plan's and offer's public ids, not the vendor ids passed in; getDynamicOfferings
     * maps them back. Returns false without changing anything on a blank reference, unknown plan
     * or unknown offer, or when the limit is reached.
     */
    suspend fun setDynamicOffering(reference: String, planVendorId: String, offerVendorId: String? = null): Boolean {
        if (reference.isBlank()) {
            PLYLogger.e("Failed to set dynamic offering for reference $reference: reference is empty.")
            return false
        }
        // Plan lookup needs a configured manager, so configuration is triggered here first.
        if (PLYManager.isConfigured().not()) {
            PLYManager.configure()
        }
        val plan = Fenteno.plan(planVendorId)
        // Rejects both a missing plan and a plan without a public id; after this check plan is
        // non-null.
        if (plan?.publicId == null) {
            PLYLogger.e("Failed to set dynamic offering for reference $reference: $planVendorId does not correspond to any plan.")
            return false
        }
        val offer = offerVendorId?.let { plan.getPromoOffer(it) }
        // A null offerVendorId is allowed and stores a null offerId; only a given id that matches
        // no promo offer fails.
        if (offerVendorId != null && offer == null) {
            PLYLogger.e("Failed to set dynamic offering for reference $reference: $offerVendorId don't correspond to any promo offer of plan $planVendorId.")
            return false
        }
        synchronized(lock) {
            // Replacing an existing reference is always allowed; a new one only while under the
            // limit. Example with offeringMaxNumber 3 and references a, b, c stored: setting d
            // fails, setting a again succeeds.
            if (userData.offerings.containsKey(reference) || userData.offerings.size < PLYManager.storage.configuration.offeringMaxNumber) {
                userData.offerings[reference] = PLYDynamicOffering(offerId = offer?.publicId, planId = plan.publicId, reference = reference)
                save()
            } else {
                PLYLogger.e("Failed to set dynamic offering for reference $reference: max number of dynamic offerings reached.")
                return false
            }
        }
        return true
    }

    fun clearCampaigns() {
        synchronized(lock) {
            userData.campaigns.clear()
            save()
        }
    }

    fun clearDynamicOfferings() {
        synchronized(lock) {
            userData.offerings.clear()
            save()
        }
    }

    fun clearScreens() {
        synchronized(lock) {
            userData.screens.clear()
            save()
        }
    }

    /**
     * Returns early on an empty list, so no notifications and no save happen.
     */
    fun clearUserAttributes() {
        synchronized(lock) {
            if (userData.userAttributes.isEmpty()) {
                return
            }

            // Snapshot taken before clearing so the removed entries can still be reported.
            val previous = userData.userAttributes.toList()
            userData.userAttributes.clear()
            previous.forEach {
                // Only attributes with a non-null value are reported as removed; listener calls
                // run on this thread while the lock is held.
                if (it.value.value() != null) {
                    Fenteno.userAttributeListener?.onUserAttributeRemoved(it.key, PLYUserAttributeSource.CLIENT)
                }
            }
            save()
        }
    }

    /**
     * Cancels job; nothing here replaces it with a fresh one.
     */
    fun close() {
        job.cancel()
    }

    fun getCampaignEntity(campaignId: String): PLYCampaignEntity? {
        synchronized(lock) {
            return userData.campaigns[campaignId]
        }
    }

    /**
     * Translates stored public ids back to vendor ids using the plans of all products.
     */
    suspend fun getDynamicOfferings(): List<PLYDynamicOffering> {
        if (PLYManager.isConfigured().not()) {
            PLYManager.configure()
        }
        // Built outside the lock, so product lookup does not hold the user-data lock.
        val plans = buildList {
            Fenteno.allProducts().forEach { product ->
                addAll(product.plans)
            }
        }
        synchronized(lock) {
            // An offering whose plan is no longer found gets planId "" and a null offerId; an
            // offer id with no matching promo offer also becomes null.
            return userData.offerings.values.map { internalOffering ->
                val plan = plans.firstOrNull { it.publicId == internalOffering.planId }
                val offer = plan?.let { pl -> internalOffering.offerId?.let { id -> pl.promoOffers?.firstOrNull { it.publicId == id } } }
                internalOffering.copy(offerId = offer?.vendorId, planId = plan?.vendorId ?: "", reference = internalOffering.reference)
            }
        }
    }

    /**
     * Returns the stored public ids untranslated, as a copy of the values taken under the lock.
     */
    internal fun getInternalDynamicOfferings(): List<PLYDynamicOffering> {
        synchronized(lock) {
            return userData.offerings.values.toList()
        }
    }

    fun getScreenEntity(screenId: String): PLYScreenEntity? {
        synchronized(lock) {
            return userData.screens[screenId]
        }
    }

    /**
     * Returns null both for an unknown key and for a stored attribute whose value() is null.
     */
    fun getUserAttribute(key: String): Any? {
        synchronized(lock) {
            val att = userData.userAttributes.firstOrNull { it.key == key }
            return att?.value?.value()
        }
    }

    /**
     * Attributes with a null value() are dropped; if two entries shared a key, toMap keeps the
     * later one.
     */
    fun getUserAttributes(): Map<String, Any> {
        synchronized(lock) {
            return userData.userAttributes.mapNotNull { att ->
                att.value.value()?.let { att.key to it}
            }.toMap()
        }
    }

    /**
     * Runs on the IO dispatcher; all errors are logged and leave userData unchanged, because
     * assignment happens only after decoding succeeds.
     */
    suspend fun loadUserData() {
        withContext(Dispatchers.IO) {
            try {
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val file = File(folder, FILE_NAME)
                // Creates an empty file on first run so later saves and loads find it.
                if (!file.exists()) {
                    file.createNewFile()
                }

                FileInputStream(file).use {
                    // An empty file is skipped, keeping the current in-memory data instead of
                    // failing to decode.
                    if (it.available() > 0) {
                        synchronized(lock) {
                            userData = PLYJsonProvider.json.decodeFromStream(PLYUserData.serializer(), it)
                        }
                        PLYLogger.internalLog("User data loaded successfully")
                    }
                }
            } catch (t: Throwable) {
                PLYLogger.internalLog(
                    message = "Failed to load user data from $FILE_NAME",
                    throwable = t,
                    level = LogLevel.ERROR
                )
            }
        }
    }

    /**
     * Upserts the campaign entity: updated from the event if one exists for the id, otherwise
     * created; a null campaign id only logs.
     */
    fun onCampaignDisplayed(event: PLYEvent, currentDate: String) {
        val campaignId = event.properties.internalCampaignId
        campaignId?.let {
            synchronized(lock) {
                // Session count is read inside the lock, so the entity and the count are captured
                // together.
                val appSessions = PLYSessionManager.getNumberOfAppSessions()
                val newCampaignEntity = userData.campaigns[campaignId]?.let { existingCampaign ->
                    PLYCampaignEntity.updatedCampaignEntityFromEvent(
                        entity = existingCampaign,
                        event = event,
                        currentDate = currentDate,
                        appSessions = appSessions
                    )
                } ?: PLYCampaignEntity.newCampaignEntityFromEvent(
                    event = event,
                    currentDate = currentDate,
                    appSessions = appSessions
                )
                userData.campaigns[campaignId] = newCampaignEntity
                save()
            }
        } ?: run {
            PLYLogger.internalLog("Failed to upsert campaign entity for viewing: campaignId is null.")
        }
    }

    /**
     * Only updates entities that already exist; a missing or null screen or placement id is logged
     * and skipped, and the data is saved in every case.
     */
    fun onPresentationClosed(event: PLYEvent, currentDate: String) {
        synchronized(lock) {
            val presentationId = event.properties.internalPresentationId
            presentationId?.let {
                userData.screens[it]?.let { screenEntity ->
                    val newScreenEntity = PLYScreenEntity.updatedScreenEntityFromEvent(
                        entity = screenEntity,
                        event = event,
                        currentDate = currentDate,
                        appSessions = PLYSessionManager.getNumberOfAppSessions()
                    )
                    userData.screens[it] = newScreenEntity
                } ?: run {
                    PLYLogger.internalLog("Failed to update screen entity for dismissal: couldn't find an existing screen entity with presentation id: $it.")
                }
            } ?: run {
                PLYLogger.internalLog("Failed to update screen entity for dismissal: event's presentation id is null.")
            }

            val placementId = event.properties.internalPlacementId
            placementId?.let {
                userData.placements[it]?.let { placementEntity ->
                    val newPlacementEntity = PLYPlacementEntity.updatedPlacementEntityFromEvent(
                        entity = placementEntity,
                        event = event,
                        currentDate = currentDate
                    )
                    userData.placements[it] = newPlacementEntity
                } ?: run {
                    PLYLogger.internalLog("Failed to update placement entity for dismissal: couldn't find an existing placement entity with placement id: $it.")
                }
            } ?: run {
                PLYLogger.internalLog("Failed to update placement entity for dismissal: event's placement id is null.")
            }

            save()
        }
    }

    /**
     * Counts a dismissal: dismissCount goes up by one, firstDismissDate is set only the first
     * time, lastDismissDate always moves to currentDate.
     */
    fun onPresentationDestroyed(presentationId: String, placementId: String?, currentDate: String) {
        synchronized(lock) {
            userData.screens[presentationId]?.let { screenEntity ->
                userData.screens[presentationId] = screenEntity.copy(
                    dismissCount = screenEntity.dismissCount + 1,
                    firstDismissDate = screenEntity.firstDismissDate ?: currentDate,
                    lastDismissDate = currentDate
                )
            } ?: run {
                PLYLogger.internalLog("Failed to update screen entity on destroy: couldn't find an existing screen entity with presentation id: $presentationId.")
            }

            // Placement dismissals only raise the count; no dates are kept on the placement here.
            placementId?.let {
                userData.placements[it]?.let { placementEntity ->
                    userData.placements[it] = placementEntity.copy(
                        dismissCount = placementEntity.dismissCount + 1
                    )
                } ?: run {
                    PLYLogger.internalLog("Failed to update placement entity on destroy: couldn't find an existing placement entity with placement id: $placementId.")
                }
            } ?: run {
                PLYLogger.internalLog("Failed to update placement entity on destroy: placement id is null.")
            }
            // Saves even when neither entity was found.
            save()
        }
    }

    /**
     * Upserts both the screen and the placement from the event; either id being null skips that
     * half and logs.
     */
    fun onPresentationDisplayed(event: PLYEvent, currentDate: String) {
        synchronized(lock) {
            val presentationId = event.properties.internalPresentationId
            presentationId?.let {
                // The session count is read once and passed to whichever of the update or create
                // paths runs.
                val existing = userData.screens[it]
                val appSessions = PLYSessionManager.getNumberOfAppSessions()
                val newScreenEntity = existing?.let { existingScreen ->
                    PLYScreenEntity.updatedScreenEntityFromEvent(
                        entity = existingScreen,
                        event = event,
                        currentDate = currentDate,
                        appSessions = appSessions
                    )
                } ?:PLYScreenEntity.newScreenEntityFromEvent(
                    event = event,
                    currentDate = currentDate,
                    appSessions = appSessions
                )
                userData.screens[it] = newScreenEntity
            } ?: run {
                PLYLogger.internalLog("Failed to upsert screen entity for viewing: event's presentation id is null.")
            }

            val placementId = event.properties.internalPlacementId
            placementId?.let {
                // Placement entities take no session count, unlike screen entities.
                val newPlacementEntity = userData.placements[it]?.let { existingPlacement ->
                    PLYPlacementEntity.updatedPlacementEntityFromEvent(
                        entity = existingPlacement,
                        event = event,
                        currentDate = currentDate
                    )
                } ?: PLYPlacementEntity.newPlacementEntityFromEvent(
                    event = event,
                    currentDate = currentDate
                )
                userData.placements[it] = newPlacementEntity
            } ?: run {
                PLYLogger.internalLog("Failed to upsert placement entity for viewing: event's placement id is null.")
            }
            save()
        }
    }

    /**
     * Removing a reference that is not stored still triggers a save.
     */
    fun removeDynamicOffering(reference: String) {
        synchronized(lock) {
            userData.offerings.remove(reference)
            save()
        }
    }

    /**
     * Keyed by internalCampaignId, replacing any entity with the same id.
     */
    fun setCampaignEntity(campaign: PLYCampaignEntity) {
        synchronized(lock) {
            userData.campaigns[campaign.internalCampaignId] = campaign
            save()
        }
    }

    /**
     * Keyed by internalId, replacing any entity with the same id.
     */
    fun setScreenEntity(screen: PLYScreenEntity) {
        synchronized(lock) {
            userData.screens[screen.internalId] = screen
            save()
        }
    }

    /**
     * Keeps at most one entry per key by removing the old entry before adding, so the new one sits
     * at the end of the list.
     */
    fun setUserAttribute(
        key: String,
        value: PLYUserAttributeValue,
        source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT
    ) {
        synchronized(lock) {
            userData.userAttributes.firstOrNull { it.key == key }?.let {
                userData.userAttributes.remove(it)
            }
            userData.userAttributes.add(PLYUserAttribute(key, value))
            // The listener hears only non-null values, while the entry is stored and saved either
            // way.
            value.value()?.let {
                Fenteno.userAttributeListener?.onUserAttributeSet(key, value.type(), it, source)
            }
            save()
        }
    }

    /**
     * Records a conversion: the date is prepended, so convertedDates runs newest first, e.g. [d2,
     * d1] after d1 then d2; the placement keeps only the last conversion date.
     */
    fun updateConvertedScreenEntity(presentationId: String, placementId: String?, currentDate: String) {
        synchronized(lock) {
            userData.screens[presentationId]?.let { screenEntity ->
                userData.screens[presentationId] = screenEntity.copy(
                    convertedDates = listOf(currentDate) + screenEntity.convertedDates
                )
            } ?: run {
                PLYLogger.internalLog("Failed to update screen entity for conversion: couldn't find an existing screen entity with presentation id: $presentationId.")
            }

            placementId?.let {
                userData.placements[placementId]?.let { placementEntity ->
                    userData.placements[placementId] = placementEntity.copy(
                        lastConversionDate = currentDate
                    )
                } ?: run {
                    PLYLogger.internalLog("Failed to update placement entity for conversion: couldn't find an existing placement entity with placement id: $placementId.")
                }
            } ?: run {
                PLYLogger.internalLog("Failed to update placement entity for conversion: placement id is null.")
            }
            // Saves even if neither entity was found, matching the other presentation hooks.
            save()
        }
    }
}
