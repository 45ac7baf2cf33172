/*
 * Serializable model of a selectable option list with an id, minimum, choices and default flag.
 */
package io.fenteno.views.presentation.models

import kotlinx.serialization.Serializable

@Serializable
data class SelectOption (
    val id : String? = null,
    val min : Int = 1,
    val options: List<String> = emptyList(),
    val default: Boolean = false,
)
