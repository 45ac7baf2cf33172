/*
 * Wraps a MenuManager and exposes it as a public read-only property.
 */
package app.menu

import com.midezo.kmm.logic.menu.MenuManager

class MenuController(val menuManager: MenuManager,)
