/*
 * Posts the stored property maps to TrackingManager, wrapped in a UiTaskRunnable.
 */
package tracking

import app.tasks.UiTaskRunnable
import login.TrackingManager

class TrackingPropertiesLambda(
    val properties: List<Map<String, Any>>
) : (String?, Int) -> Unit {

    /**
     * Only p2 is passed on; p1 is unused.
     */
    override fun invoke(p1: String?, p2: Int) {
        TrackingManager.post(UiTaskRunnable(3, p2, properties))
    }
}
