/*
 * Describes a debug button: title, icon and background resources, and click action.
 */
package fr.torrolix.midezo.clone.ui.debug.logic

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

class DebugButtonEntity(
    val title: String,
    @get:DrawableRes val icon: Int,
    @get:ColorRes val backgroundColor: Int,
    val action: () -> Unit
)
