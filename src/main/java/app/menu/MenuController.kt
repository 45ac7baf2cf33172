package app.menu

import com.midezo.kmm.logic.menu.MenuManager
import providers.MenuSettingsProvider

class MenuController(val menuManager: MenuManager,) {
    /**
     * The settings are built by the provider on first access, not at construction.
     */
    private val menuSettings by lazy(MenuSettingsProvider(3))
}
