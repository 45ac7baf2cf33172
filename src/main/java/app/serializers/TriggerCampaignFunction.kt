/*
 * A one-argument callable whose job depends on kind. Kind 0 empties a DescriptorBuilder's
 * annotations and ignores target, which is what ClassSerializer relies on. Other kinds pass a
 * trigger and a campaign to PLYCampaignManager.
 */
package app.serializers

import io.fenteno.managers.PLYCampaignManager
import io.fenteno.models.PLYCampaign
import io.fenteno.models.PLYTrigger
import serialdescriptors.DescriptorBuilder

class TriggerCampaignFunction(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (this.kind) {
        0 -> {
            val builder = arg as DescriptorBuilder
            builder.annotations = emptyList()
            Unit
        }
        else -> {
            PLYCampaignManager.a(this.target as PLYTrigger, arg as PLYCampaign)
        }
    }
}
