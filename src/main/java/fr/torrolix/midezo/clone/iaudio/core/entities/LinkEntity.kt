package fr.torrolix.midezo.clone.iaudio.core.entities

import kotlinx.serialization.Serializable

/**
 * Link with a display text and a target URL.
 */
@Serializable
internal data class LinkEntity(val text: String, val url: String)
