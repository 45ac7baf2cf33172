/*
 * Serves profile, push tag and newsletter data through the cache manager. Each read is built as a
 * keyed cached request, and each write runs in a cold flow that stores its result under the same
 * key the reads use. getProfile picks between a plain cached request and a one-time fetch that
 * also records the user id in the session. Profile and picture edits go through cacheProfile.
 * editNewsletterPreferences first fetches the current preferences to decide which entries carry a
 * consent timestamp. The write flows call the data sources only when collected.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import fr.priralin.kmm.core.log.SharedLogger
import app.errors.MissingResultException
import app.mapping.ProfileMapperOne
import app.mapping.PushTagListMapper
import com.midezo.kmm.data.profile.ProfileDataSource
import com.midezo.kmm.data.push.PushTagDataSource
import fr.priralin.kmm.core.auth.SessionManager
import app.cache.strategy.CachePolicy
import com.midezo.kmm.data.profile.NewsletterEditParam
import java.io.File
import java.time.Clock

class ProfileManager(
    val cacheManager: CacheManager,
    val sessionManager: SessionManager,
    val profileDataSource: ProfileDataSource,
    val pushTagDataSource: PushTagDataSource,
) {

    /**
     * The block fetches and maps the push tags, and the serializer set below is what the cache
     * uses to store and restore that list under this key.
     */
    fun getAvailablePushTags(policy: CachePolicy) = cacheManager.newRequest<ResultWrapper.DataResult<List<PushTagEntity>>>("LPK_SESSION_ProfileManager.KEY_PUSH_TAGS").apply {
        block = { pushTagDataSource.getPushTags().mapData(PushTagListMapper()) as ResultWrapper.DataResult<List<PushTagEntity>> }
        strategyType = policy
        setSerializer(
            ResultWrapper.DataResult.serializer(
                ListSerializer(
                    PushTagEntity.serializer()
                )
            )
        )
    }.build()

    fun getNewsletterPreferences(policy: CachePolicy) = cacheManager.newRequest<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>("LPK_SESSION_ProfileManager.KEY_NEWSLETTER_PREFS").apply {
        // A null list throws just as an empty one does; for example, three entries with one
        // failing get() give a list of two, while three failing entries throw.
        block =
            { profileDataSource.getNewsletterPreferences().mapData { list ->
                // As app.mapping.NewsletterMapper does: entries that fail to convert are skipped, none left throws
                list?.mapNotNull { runCatching { it?.get() }.onFailure { e -> SharedLogger.warn("Fail to parse newsletter preference (skipped)", e) }.getOrNull() }
                    ?.takeIf { it.isNotEmpty() } ?: throw MissingResultException("newsletter preferences")
            } }
        strategyType = policy
        setSerializer(ResultWrapper.DataResult.serializer(ListSerializer(NewsletterPreferenceEntity.serializer())))
    }.build()

    /** A user is connected while the session holds an access token. */
    fun isConnected() = sessionManager.getAccessToken() != null

    fun getProfile(policy: CachePolicy): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> {
        // The first branch is taken only when the session holds an access token but no user id;
        // every other case, including no token, builds the normal cached request.
        return if(sessionManager.getAccessToken() != null &&
            sessionManager.getAccessToken() != null && sessionManager.getUserId() == null) {
            SharedLogger.debug("[ProfileManager] getProfile: userId is null, fetching profile to set userId in session")
            // Logged in without a stored user id: fetch the profile, store its id and cache it
            val profileFlow = flow<ResultWrapper.DataResult<ProfileEntity>> {
                val profileResult = (profileDataSource.getProfile().mapData(ProfileMapperOne()) as ResultWrapper.DataResult<ProfileEntity>)
                // The id is stored before caching and emitting, so later calls take the
                // cached-request branch; if the fetch or mapping throws, no id is stored and
                // nothing is cached.
                sessionManager.setUserId(profileResult.data.id)
                cacheManager.put("LPK_SESSION_ProfileManager.KEY_PROFILE", profileResult, ResultWrapper.DataResult.serializer(ProfileEntity.serializer()))
                emit(profileResult)
            }
            // The adapter marks each result as a cache success, and catch turns any exception from
            // fetching, mapping or caching into an emitted failure instead of a thrown one; the
            // caller's policy is not used here.
            ResultFlow.toResultFlow(ProfileFlowAdapter(profileFlow).catch {
                ResultErrorHandler.handle(this, it)
            }, CachePolicy.JUST_ASYNC)

        }else{
            SharedLogger.debug("[ProfileManager] getProfile: userId is ${sessionManager.getUserId()}, fetching profile")
            cacheManager.newRequest<ResultWrapper.DataResult<ProfileEntity>>("LPK_SESSION_ProfileManager.KEY_PROFILE").apply {
                block = { profileDataSource.getProfile().mapData(ProfileMapperOne()) as ResultWrapper.DataResult<ProfileEntity> }
                strategyType = policy
                // In milliseconds this is 7 × 24 × 3,600,000 = 604,800,000.
                ttl = 604_800_000L // 7 day cache
                force = true
                setSerializer(
                    ResultWrapper.DataResult.serializer(ProfileEntity.serializer())
                )
            }.build()
        }
    }

    /**
     * Emits one empty result once the request returns; with no catch, any exception from the data
     * source reaches the collector.
     */
    fun askForProfileDelete() = flow { profileDataSource.askForDelete(); emit(ResultWrapper.NoDataResult.create()) }

    fun askForProfileExport() = flow { profileDataSource.askForExport(); emit(ResultWrapper.NoDataResult.create()) }

    /** Each pair is a newsletter id and its opt-in; a changed or unknown one carries the consent date. */
    fun editNewsletterPreferences(preferences: List<Pair<String, Boolean>>) = flow {
        // This reads the current preferences from the data source, not the cache; a null data list
        // becomes empty, so every requested id then gets a timestamp.
        val fetched = profileDataSource.getNewsletterPreferences().data.orEmpty()
        // For example, if fetched has id A enabled, then (A, true) gets null, while (A, false) or
        // an id absent from fetched gets the current UTC instant as an ISO-8601 string.
        val params = preferences.map { (id, optIn) ->
            NewsletterEditParam(id, optIn, if (fetched.firstOrNull { it?.key == id }?.enabled == optIn) null else Clock.systemUTC().instant().toString())
        }
        // Entries whose get() throws or returns null are dropped without logging, and unlike
        // getNewsletterPreferences, an empty result is kept rather than thrown.
        val result = profileDataSource.editNewsletterPreferences(params).mapData { list -> list.orEmpty().mapNotNull { runCatching { it?.get() }.getOrNull() } }
        // Overwrites the cached preferences so a later cached read returns the edited list.
        cacheManager.put("LPK_SESSION_ProfileManager.KEY_NEWSLETTER_PREFS", result, ResultWrapper.DataResult.serializer(ListSerializer(NewsletterPreferenceEntity.serializer())))
        emit(result)
    }

    /**
     * Every field, null included, is passed to the data source as given; the mapped response
     * replaces the cached profile before it is emitted.
     */
    fun editProfile(firstname: String?, lastname: String?, email: String?, pseudo: String?, address: String?, addressComplement: String?, addressZipcode: String?, addressCity: String?, phone: String?) = flow {
        emit(cacheProfile(profileDataSource.editProfile(firstname, lastname, email, pseudo, address, addressComplement, addressZipcode, addressCity, phone).mapData(ProfileMapperOne()) as ResultWrapper.DataResult<ProfileEntity>))
    }

    fun editProfilePicture(file: File) = flow {
        emit(cacheProfile(profileDataSource.uploadProfilePicture(file).mapData(ProfileMapperOne()) as ResultWrapper.DataResult<ProfileEntity>))
    }

    /**
     * Returns the same result after writing it under the profile key that getProfile reads.
     */
    private fun cacheProfile(result: ResultWrapper.DataResult<ProfileEntity>) = result.also {
        cacheManager.put("LPK_SESSION_ProfileManager.KEY_PROFILE", it, ResultWrapper.DataResult.serializer(ProfileEntity.serializer()))
    }
}
