/*
 * Pairs a debug flag key with its title and checked state.
 */
package fr.torrolix.midezo.clone.ui.debug.logic

import fr.torrolix.midezo.clone.ui.debug.DebugSettings

data class DebugFeatureFlagEntity(
    val title: String,
    val key: DebugSettings.Flags,
    val checked: Boolean
)
