package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import logging.Logger
import app.mapping.NewsletterMapper
import mapping.ProfileMapper
import app.mapping.PushTagListMapper
import app.profile2.ProfileRestClient
import rest.push.PushTagDataSource
import serialization.ProfileDtoMapper
import session.SessionManager
import app.cache.strategy.CachePolicy

class ProfileManager(
    val cacheManager: CacheManager,
    val sessionManager: SessionManager,
    val profileDataSource: ProfileRestClient,
    val pushTagDataSource: PushTagDataSource,
) {

    fun getAvailablePushTags(policy: CachePolicy) = cacheManager.request("LPK_SESSION_ProfileManager.KEY_PUSH_TAGS") {
        block = { pushTagDataSource.getPushTags().mapData(PushTagListMapper()) }
        strategyType = policy
        setSerializer(
            ResultWrapper.DataResult.serializer(
                ListSerializer(
                    PushTagEntity.serializer()
                )
            )
        )
    }

    fun getNewsletterPreferences(policy: CachePolicy) = cacheManager.request("LPK_SESSION_ProfileManager.KEY_NEWSLETTER_PREFS") {
        block =
            { profileDataSource.getNewsletterPreferences().mapData(NewsletterMapper(0)) }
        strategyType = policy
        setSerializer(ResultWrapper.DataResult.serializer(ListSerializer(NewsletterPreferenceEntity.serializer())))
    }

    fun getProfile(policy: CachePolicy): ResultFlow<ResultWrapper.DataResult<ProfileEntity>> {
        // This branch runs only when a token is stored, the session returns a token and no user id
        // is stored yet.
        return if(sessionManager.storage.getString("KEY_ACCESS_TOKEN") != null &&
            sessionManager.getAccessToken() != null && sessionManager.storage.getString("KEY_USER_ID") == null) {
            Logger.log.debug("[ProfileManager] getProfile: userId is null, fetching profile to set userId in session")
            // Logged in without a stored user id: fetch the profile, store its id and cache it
            val temp = flow<ResultWrapper.DataResult<ProfileEntity>> {
                val profileResult = (profileDataSource.getProfile().mapData(ProfileMapper()))
                // The id is stored before caching and emitting, so the next call finds it and
                // takes the cached request branch below.
                sessionManager.storage.putString("KEY_USER_ID", profileResult.data.id)
                // This is the same key and serializer as the request branch, so that request can
                // read this entry.
                cacheManager.put("LPK_SESSION_ProfileManager.KEY_PROFILE", profileResult, ResultWrapper.DataResult.serializer(ProfileEntity.serializer()))
                emit(profileResult)
            }
            // The catch sits after the adapter so it can emit an Error entry of the adapter's
            // output type. Fetch failures then end the flow normally instead of being thrown. The
            // caller's policy is ignored here.
            ResultFlow(ProfileFlowAdapter(temp).catch {
                ResultErrorHandler.handle(this, it)
            }, CachePolicy.JUST_ASYNC)

        }else{
            Logger.log.debug("[ProfileManager] getProfile: userId is ${sessionManager.storage.getString("KEY_USER_ID")}, fetching profile")
            cacheManager.request("LPK_SESSION_ProfileManager.KEY_PROFILE") {
                block = { profileDataSource.getProfile().mapData(ProfileDtoMapper(3)) }
                strategyType = policy
                // 7 × 86_400_000 ms per day = 604_800_000 ms.
                ttl = 604_800_000L // 7 day cache
                force = true
                setSerializer(
                    ResultWrapper.DataResult.serializer(ProfileEntity.serializer())
                )
            }
        }
    }
}
