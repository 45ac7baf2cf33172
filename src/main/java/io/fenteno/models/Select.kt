/*
 * Holds a selection control's settings, decoded with kotlinx.serialization; every field has a
 * default, so JSON missing any key still decodes, and three keys use snake_case names.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Select(
    val id: String? = null,
    val type: SelectType = SelectType.UNIQUE,
    val options: List<SelectOption>? = null,
    val default: List<String>? = null,
    @SerialName("user_attribute") val userAttribute: UserAttribute? = null,
    @SerialName("max_selectable") val maxSelectable: Int? = null,
    @SerialName("validate_on_selection") val validateOnSelection: Boolean = false
)
