package com.midezo.kmm.presentation.kiosk

import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import kotlinx.serialization.Serializable

/**
 * Newspaper counterpart of MagazinePublicationPage: same paging fields, page typed to
 * NewspaperPublicationEntity.
 */
@Serializable
data class NewspaperPublicationPage (
    override val page: Int,
    override val hasNext: Boolean,
    override val items: List<NewspaperPublicationEntity>,
): AbstractPublicationPage<NewspaperPublicationEntity>()
