package com.midezo.kmm.data.kiosk

import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

/**
 * Every field defaults to null so decoding tolerates absent keys; required fields are only checked
 * when get() runs.
 */
@Serializable
data class EditionDTO(
    val id: String? = null,
    val name: String? = null,
    val default: Boolean? = null,
): Provider<NewspaperEditionEntity> {

    /**
     * When nullIfBlank yields null for id or name, conversion throws DataException; an absent
     * default becomes false.
     */
    override fun get() = NewspaperEditionEntity(
        id = id.nullIfBlank() ?: throw DataException(this, "missing id"),
        name = name.nullIfBlank() ?: throw DataException(this, "missing name"),
        default = default ?: false
    )
}
