/*
 * A one-argument callable whose job depends on kind. Kind 0 fills a DescriptorBuilder for a
 * SealedSerializer with a string type element followed by a value element. Kind 1 returns the
 * group numbered arg from a MatchGroups. Any other kind forwards the clicked audio entity to the
 * activity's view model and returns Unit.
 */
package app.serializers

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import serialdescriptors.DescriptorBuilder
import serialdescriptors.ElementKind
import serialdescriptors.buildDescriptor
import serialinternal.StringDescriptors
import text.MatchGroups

class SealedFunction1(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val target = this.target
        return when (this.kind) {
            0 -> {
                val builder = arg as DescriptorBuilder
                builder.element("type", StringDescriptors.STRING, emptyList(), false)
                val sealedSerializer = target as SealedSerializer<*>
                // String concatenation turns a null simple name into Sealed<null>. The value
                // descriptor's own contents come from SealedElementsFunction kind 0.
                val valueDescriptor = buildDescriptor(
                    "kotlinx.serialization.Sealed<" + sealedSerializer.baseClass.simpleName + ">",
                    ElementKind.Contextual,
                    arrayOf(),
                    SealedElementsFunction(sealedSerializer, 0),
                )
                builder.element("value", valueDescriptor, emptyList(), false)
                builder.annotations = sealedSerializer.annotations
                Unit
            }
            1 -> {
                val intValue = arg as Int
                (target as MatchGroups).groupAt(intValue)
            }
            else -> {
                val entity = arg as IAudioEntity
                (target as IAudioQueueActivity).viewModel.onAudioClicked(entity)
                Unit
            }
        }
    }
}
