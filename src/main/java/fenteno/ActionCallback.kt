package fenteno

import io.fenteno.models.PLYPlan

/**
 * Success callback for a plan lookup; the returned plan, possibly null, is ignored.
 */
class ActionCallback : Function1<PLYPlan?, Unit> {
    override fun invoke(plan: PLYPlan?) {
        // Nothing to do once the plan has been fetched.
    }

}
