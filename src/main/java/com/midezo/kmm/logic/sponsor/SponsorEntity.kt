/*
 * Describes who sponsors an article or a page: only label is required, and a missing type becomes
 * DEFAULT.
 */
package com.midezo.kmm.logic.sponsor

import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class SponsorEntity(
    val label: String,
    val picture: PictureEntity? = null,
    val url: String? = null,
    val type: SponsorType = SponsorType.DEFAULT,
    val logo: String? = null,
) : SerializableType {

    /**
     * Each constant's value equals its name; MELODY is the one kind besides DEFAULT.
     */
    @Serializable
    enum class SponsorType(override val value: String) : SearchableEnum {
        DEFAULT("DEFAULT"), MELODY("MELODY");

        companion object : EnumCompanion<SponsorType>
    }
}
