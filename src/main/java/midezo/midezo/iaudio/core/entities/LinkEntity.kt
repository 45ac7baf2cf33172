/*
 * Serializable pair of display text and target URL, used as an audio item's link.
 */
package midezo.midezo.iaudio.core.entities

import kotlinx.serialization.Serializable

@Serializable
data class LinkEntity(
        val text: String,
        val url: String
) : IEntity
