package menu.mapper

import app.errors.MissingResultException
import com.midezo.kmm.data.menu.MenuSectionDTO
import com.midezo.kmm.logic.menu.MenuSectionEntity
import fr.priralin.kmm.core.log.SharedLogger

/**
 * Maps a list of menu section DTOs to entities.
 * Sections that fail to parse are skipped and logged;
 * a missing or empty result throws a [MissingResultException].
 */
class MenuSectionMapper : (List<MenuSectionDTO?>?) -> List<MenuSectionEntity> {

    override fun invoke(value: List<MenuSectionDTO?>?): List<MenuSectionEntity> {
        val menuSectionEntityList = value
            ?.mapNotNull { parse(it) }

        // A null input and a list whose sections all failed or were null both end here, so callers
        // never receive an empty list.
        if (menuSectionEntityList.isNullOrEmpty()) {
            throw MissingResultException("menu")
        }

        return menuSectionEntityList
    }

    companion object {
        /**
         * Any Throwable from toEntity is logged and turned into null, so a bad section drops only
         * itself.
         */
        fun parse(menuSectionDTO: MenuSectionDTO?) = try {
            menuSectionDTO?.get()
        } catch (ex: Throwable) {
            SharedLogger.error("Fail to parse menu section (skipped): $menuSectionDTO", ex)
            null
        }
    }
}
