/*
 * Serializable magazine edition; a missing default field decodes as false.
 */
package com.midezo.kmm.logic.kiosk

import kotlinx.serialization.Serializable

@Serializable
data class MagazineEditionEntity(override val id: String, override val name: String, override val default: Boolean = false) :
    AbstractEditionEntity()
