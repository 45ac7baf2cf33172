package com.midezo.kmm.presentation.kiosk

import app.kiosk.BaseKioskPresenter
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import kotlinx.serialization.Serializable

/**
 * Newspaper counterpart of MagazinePublicationPage: same paging fields, presenter typed to
 * NewspaperPublicationEntity.
 */
@Serializable
data class NewspaperPublicationPage (
    val page: Int,
    val hasNext: Boolean,
    val items: List<NewspaperPublicationEntity>,
): BaseKioskPresenter<NewspaperPublicationEntity>()
