/*
 * Sends every editable profile field to the profile data source. The response is mapped to a
 * ProfileEntity, stored in the session cache under the profile key and then emitted once to the
 * collector.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.FlowCollector
import app.mapping.ProfileMapperOne

class EditProfileCoroutine(
    private val manager: ProfileManager,
    private val firstName: String,
    private val lastName: String,
    private val email: String,
    private val phone: String,
    private val address: String,
    private val city: String,
    private val zipCode: String,
    private val country: String,
    private val birthday: String?
) {
    suspend operator fun invoke(collector: FlowCollector<ResultWrapper<ProfileEntity>>) {
        // The fields are forwarded exactly as they were passed to the constructor; only birthday
        // may be null.
        val result = manager.profileDataSource.updateProfile(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phone,
            address = address,
            city = city,
            zipCode = zipCode,
            country = country,
            birthday = birthday
        ).mapData(ProfileMapperOne()).also {
            // This key is also written by the picture edit, so whichever edit finishes last
            // decides the cached profile.
            manager.cacheManager.put(
                key = "LPK_SESSION_ProfileManager.KEY_PROFILE",
                value = it,
                serializer = ResultWrapper.DataResult.serializer(ProfileEntity.serializer())
            )
        }

        collector.emit(result)
    }
}
