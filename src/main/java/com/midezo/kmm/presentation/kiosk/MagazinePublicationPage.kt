package com.midezo.kmm.presentation.kiosk

import app.kiosk.BaseKioskPresenter
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import kotlinx.serialization.Serializable

/**
 * Magazine page; extends BaseKioskPresenter typed to the same entity as items.
 */
@Serializable
data class MagazinePublicationPage (
    val page: Int,
    val hasNext: Boolean,
    val items: List<MagazinePublicationEntity>,
): BaseKioskPresenter<MagazinePublicationEntity>()
