/*
 * Uploads a picture file through the profile data source, maps the returned profile, caches it and
 * emits it once to the collector.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import app.mapping.ProfileMapperTwo

class EditProfilePictureCoroutine(
    private val manager: ProfileManager,
    private val pictureFile: File
) {
    suspend operator fun invoke(collector: FlowCollector<ResultWrapper<ProfileEntity>>) {
        val result = manager.profileDataSource.updateProfilePicture(pictureFile)
            .mapData(ProfileMapperTwo()).also {
                // Writes to the same profile key as the field edit, so this result replaces any
                // cached profile.
                manager.cacheManager.put(
                    key = "LPK_SESSION_ProfileManager.KEY_PROFILE",
                    value = it,
                    serializer = ResultWrapper.DataResult.serializer(ProfileEntity.serializer())
                )
            }
        collector.emit(result)
    }
}
