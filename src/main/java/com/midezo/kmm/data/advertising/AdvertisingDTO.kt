package com.midezo.kmm.data.advertising

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.utils.fromOrThrow
import kotlinx.serialization.Serializable

@Serializable
data class AdvertisingDTO(
    val provider: String? = null,
    val params: Map<String, String>? = null,
) : Provider<AdvertisingEntity> {

    // The provider is required and must be a known one; params default to none.
    override fun get() = AdvertisingEntity(
        AdvertisingEntity.Provider.fromOrThrow(provider) ?: throw DataException(this, "missing provider"),
        params.orEmpty(),
    )
}
