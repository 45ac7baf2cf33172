/*
 * Makes a View speak an announcement through the accessibility manager, and changes the class name
 * reported on some focus events. The announcement is posted 50 ms later on the view. It is skipped
 * when accessibility is off or the API level is below 30. A throw while setting it up is logged,
 * not propagated.
 */
package fr.torrolix.midezo.clone.utils

import accessibility.AccessibilityRole
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import fr.priralin.kmm.core.log.SharedLogger

fun View.sendAccessibilityEvent(message: String) = try {
	val accessibilityManager: AccessibilityManager = context.applicationContext.getSystemService(AccessibilityManager::class.java)!!
	if (accessibilityManager.isEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		// Errors inside this delayed block happen after the try has returned, so the catch below
		// does not see them.
		postDelayed({
			// Announcement events can only be built from a type since API 30
			val event = AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
			event.setSource(this)
			event.text.add(message)
			accessibilityManager.sendAccessibilityEvent(event)
		}, 50)
	} else {
		Unit
	}
} catch (e: Throwable) {
	SharedLogger.warn("Failed to send accessibility event from $id, message: $message", e)
}

fun View.setButtonRole() {
	accessibilityDelegate = object : View.AccessibilityDelegate() {
		override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
			super.onInitializeAccessibilityEvent(host, event)
			// Only focus events on a checked node are relabelled as buttons; every other event
			// keeps its default class name.
			if (event.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED && event.isChecked) {
				event.className = AccessibilityRole.BUTTON.className
			}
		}
	}
}
