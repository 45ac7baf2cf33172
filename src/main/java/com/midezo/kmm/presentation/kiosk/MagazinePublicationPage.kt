package com.midezo.kmm.presentation.kiosk

import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import kotlinx.serialization.Serializable

/**
 * Magazine page; extends AbstractPublicationPage typed to the same entity as items.
 */
@Serializable
data class MagazinePublicationPage (
    override val page: Int,
    override val hasNext: Boolean,
    override val items: List<MagazinePublicationEntity>,
): AbstractPublicationPage<MagazinePublicationEntity>()
