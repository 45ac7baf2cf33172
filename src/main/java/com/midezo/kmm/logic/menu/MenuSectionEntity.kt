package com.midezo.kmm.logic.menu

import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * A titled section of the side menu with its items, drawn in its layout.
 */
@Serializable
data class MenuSectionEntity(
    val title: String,
    val layout: Layout,
    val items: List<MenuSectionItemEntity>,
) : SerializableType {

    @Serializable
    enum class Layout(override val value: String) : SearchableEnum {
        LIGHT("LIGHT"), DARK("DARK");

        companion object : EnumCompanion<Layout>
    }
}
