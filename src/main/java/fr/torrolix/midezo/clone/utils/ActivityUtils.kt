/*
 * Groups independent extension helpers on Activity and Context for transitions, haptics,
 * permissions, the soft keyboard, app storage, window flags, orientation and the clipboard. System
 * services are fetched on each call, and a missing service makes the helper do nothing or return
 * false. overridePendingTransition only affects the transition just requested. So openAsModal must
 * run right after startActivity, and finishAsModal calls finish before setting its animations.
 */
package fr.torrolix.midezo.clone.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import fr.torrolix.midezo.clone.R

object ActivityUtils {

	fun Activity.finishAsModal() {
		finish()
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_top)
	}

	/**
	 * Non-Activity contexts are ignored, since only an Activity can override its pending
	 * transition.
	 */
	fun Context.openAsModal() {
		(this as? Activity)?.apply {
			overridePendingTransition(R.anim.slide_in_to_top, android.R.anim.fade_out)
		}
	}

	fun Context.vibrate() {
		getSystemService<Vibrator>()?.apply {
			if (BuildUtils.isSDK26OrAbove) {
				// A 10 ms one-shot pulse on API 26 and later; older devices fall back to the
				// deprecated duration-only call.
				val effect = VibrationEffect.createOneShot(10, if (BuildUtils.isSDK29OrAbove) VibrationEffect.EFFECT_TICK else VibrationEffect.DEFAULT_AMPLITUDE)
				vibrate(effect)
			} else {
				@Suppress("DEPRECATION")
				vibrate(10)
			}
		}
	}

	fun Context.hasPermission(permission: String): Boolean =
		ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

	/**
	 * With no arguments this returns true, since all() holds on an empty array; the same goes for
	 * arePermissionsDenied.
	 */
	fun Context.hasPermissions(vararg permissions: String): Boolean =
		permissions.all { hasPermission(it) }

	/**
	 * Negates shouldShowRequestPermissionRationale, so it is also true for a permission that has
	 * not been requested yet.
	 */
	fun Activity.isPermissionDenied(permission: String): Boolean =
		!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

	fun Activity.arePermissionsDenied(vararg permissions: String): Boolean =
		permissions.all { isPermissionDenied(it) }

	fun Activity.hideKeyboard() {
		(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
			.hideSoftInputFromWindow(
				(currentFocus ?: View(this)).windowToken, 0,
			)
	}

	fun Activity.showKeyboard() {
		// Does nothing when no view has focus, because showSoftInput needs a target view.
		currentFocus?.also {
			(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
				.showSoftInput(it, 0)
		}
	}

	fun Context.clearCacheAndFiles(): Boolean =
		cacheDir.parentFile?.deleteRecursively() == true

	fun Context.clearApplicationData(): Boolean =
		getSystemService<ActivityManager>()?.clearApplicationUserData() ?: false

	fun Activity.transparentStatusBar() {
		window.setFlags(
			WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
		)
	}

	@SuppressLint("SourceLockedOrientationActivity")
	fun Activity.lockPortraitOrientationOnMobile() {
		// Tablets keep their current orientation; only non-tablets are forced to portrait.
		if (!with(ResourcesUtils) { resources.isTablet() }) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}
	}

	fun Activity.unlockOrientationOnMobile() {
		// Unlocks only when the system auto-rotate setting is on. A missing setting reads as 0, so
		// the lock stays.
		if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 0) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
		}
	}

	fun Activity.copyToClipboard(text: String) {
		val clipboard = getSystemService<ClipboardManager>()
		if (clipboard == null) {
			return
		}
		val clip = ClipData.newPlainText("label", text)
		clipboard.setPrimaryClip(clip)
	}
}
