/*
 * Records the class name of the most recently resumed activity, using a lifecycle callback whose
 * only non-empty hook is resume.
 */
package app.compat

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {

  /**
   * Not set until the first resume, and reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var currentActivityName: String

  override fun onActivityResumed(activity: Activity) {
    currentActivityName = activity.localClassName
  }

  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityDestroyed(activity: Activity) {}
}
