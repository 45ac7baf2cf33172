/*
 * Finds the Activity behind a possibly wrapped Context, and reports whether any spoken-feedback
 * accessibility service is enabled.
 */
package fr.torrolix.midezo.clone.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ContextThemeWrapper
import android.view.accessibility.AccessibilityManager

fun Context.getActivityFromContext(): Activity? {
	// Unwraps at most two levels: the wrapper's base, or the base of a theme wrapper inside it.
	// Any deeper nesting ends in null.
	val finalContext = if (this is ContextWrapper && this !is Activity) {
		if (baseContext is ContextThemeWrapper) {
			(baseContext as ContextThemeWrapper).baseContext
		} else {
			baseContext
		}
	} else {
		this
	}

	return if (finalContext is Activity) finalContext else null
}

fun Context.isTalkBackOn(): Boolean {
	val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
	return if (accessibilityManager != null && accessibilityManager.isEnabled) {
		val services = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
		services.isNotEmpty()
	} else {
		false
	}
}
