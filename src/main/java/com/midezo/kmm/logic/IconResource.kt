package com.midezo.kmm.logic

import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable

/**
 * Icon shown beside a topic, read from the topic's "icon" key.
 */
@Serializable
enum class IconResource(override val value: String) : SearchableEnum {
    ICON_PAID("ICON_PAID"), ICON_FREE("ICON_FREE")
}
