package com.midezo.kmm.presentation.kiosk

import com.midezo.kmm.presentation.kiosk.AbstractPublicationPage as BaseKioskPresenter
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import kotlinx.serialization.Serializable

/**
 * Magazine page; extends BaseKioskPresenter typed to the same entity as items.
 */
@Serializable
data class MagazinePublicationPage (
    override val page: Int,
    override val hasNext: Boolean,
    override val items: List<MagazinePublicationEntity>,
): BaseKioskPresenter<MagazinePublicationEntity>()
