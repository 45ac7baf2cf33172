/*
 * Holds a serialized menu section and, through get(), converts it into a MenuSectionEntity,
 * throwing DataException when the title or every item is unusable. Layout keys are matched against
 * each Layout enum value, and a null or unmatched key yields LIGHT after a warning.
 */
package com.midezo.kmm.data.menu

import com.midezo.kmm.logic.menu.MenuSectionEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class MenuSectionDTO(
    val title: String? = null,
    val layout: String? = null,
    val items: List<MenuSectionItemDTO>? = null,
) : Provider<MenuSectionEntity> {

    override fun get(): MenuSectionEntity {
        // A null from nullIfBlank() rejects the whole section, unlike a bad layout or item.
        val title = title.nullIfBlank() ?: throw DataException(this, "missing title")

        // Unknown or missing layout keys fall back to LIGHT
        val layout = layout
            ?.let { layoutKey -> MenuSectionEntity.Layout.values().firstOrNull { it.value == layoutKey } }
            ?: MenuSectionEntity.Layout.LIGHT.also { default ->
                SharedLogger.warn(
                    "Unknown enum value ${MenuSectionEntity.Layout::class}: $layout ; set default value $default",
                    null,
                )
            }

        // Each item's get() runs inside its own try, so any Throwable drops only that item; e.g.
        // three items with two failing give a one-item section, while null items or all failing
        // throw.
        val items = items
            ?.mapNotNull { provider ->
                try {
                    provider.get()
                } catch (error: Throwable) {
                    SharedLogger.warn("Fail to parse ${MenuSectionItemEntity::class.simpleName} (skipped)", error)
                    null
                }
            }
            .orEmpty()
            .ifEmpty { throw DataException(this, "no available item in this section") }

        return MenuSectionEntity(title = title, layout = layout, items = items)
    }

}
