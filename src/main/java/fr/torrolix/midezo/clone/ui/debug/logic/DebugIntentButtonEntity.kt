/*
 * Pairs a title and drawable icon with an Activity class typed by T.
 */
package fr.torrolix.midezo.clone.ui.debug.logic

import android.app.Activity
import androidx.annotation.DrawableRes

data class DebugIntentButtonEntity<T : Activity>(
    val title: String,
    val activityClass: Class<T>,
    @get:DrawableRes
    val icon: Int
)
