package com.midezo.kmm.data.kiosk

import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class MagazineDTO(
    val id: String? = null,
    val name: String? = null,
    val default: Boolean? = null
): Provider<MagazineEditionEntity> {

    /**
     * When nullIfBlank yields null for id or name, conversion throws DataException; an absent
     * default becomes false.
     */
    override fun get() = MagazineEditionEntity(
        id = id.nullIfBlank() ?: throw DataException(this, "missing id"),
        name = name.nullIfBlank() ?: throw DataException(this, "missing name"),
        default = default ?: false
    )
}
