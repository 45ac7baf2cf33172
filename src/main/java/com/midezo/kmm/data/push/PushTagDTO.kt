package com.midezo.kmm.data.push

import com.midezo.kmm.logic.user.PushTagEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class PushTagDTO (
    val key: String? = null ,
    val label: String? = null ,
) : Provider<PushTagEntity> {

    override fun get(): PushTagEntity {
        // Both key and label are required: if nullIfBlank() yields null for either, get() throws
        // DataException carrying this DTO, so no PushTagEntity is ever built with a missing field.
        val key = key.nullIfBlank() ?: throw DataException(this, "missing key")
        val label = label.nullIfBlank() ?: throw DataException(this, "missing label")
        return PushTagEntity(
            key = key ,
            label = label ,
        )
    }

}
