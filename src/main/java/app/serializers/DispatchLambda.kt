/*
 * Packs six unrelated one-argument callbacks into one function object. The constructor fixes a
 * receiver and a selector, and each call casts both the argument and the receiver to the types its
 * branch needs. Branches fill descriptor builders, mark stories read, raise a view model flag or
 * pick an audio item. Any selector outside 0 to 4 takes the last branch. A mismatched cast throws
 * ClassCastException.
 */
package app.serializers

import Nd.P0_2
import Nd.s0_2
import app.kiosk2.MagazineViewModel
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.logic.story.StoryManager
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import rd.u_2

/** Single-argument function whose behaviour on [target] is chosen by [kind]. */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? =
        when (kind) {
            0 -> {
                val builder = p as ClassSerialDescriptorBuilder
                val cast = target as SealedClassSerializer<*>
                // Adds one element per entry of the sealed serializer's name map, named by the
                // serial name and described by that serializer's descriptor, in the map's
                // iteration order.
                cast.serialName2Serializer.forEach { (name, serializer) ->
                    builder.element(name, serializer.descriptor)
                }
                Unit
            }
            1 -> {
                val cast = p as List<StoryEntity>
                val receiver = target as StoryManager
                // The read list is fetched once per call, so every story is checked against the
                // same stored list.
                val key = receiver.preferenceStorage.getList(
                    "LPK_DATA_StoryManager.KEY_READ_STORIES",
                    P0_2.a
                )
                // Returns a list of the same size and order, with each story whose id is stored
                // replaced by markRead(). For example, ids [a, b] with stored [b] give [a,
                // b.markRead()].
                cast.map { item ->
                    if (key.contains(item.id)) item.markRead() else item
                }
            }
            2 -> {
                val builder = p as ClassSerialDescriptorBuilder
                val cast = target as s0_2
                // Assignment replaces any annotations already on the builder rather than adding to
                // them.
                builder.annotations = cast.b
                Unit
            }
            3 -> {
                val p = target as MagazineViewModel
                // The argument is ignored, and the flag ends up true whatever its previous value.
                p.stateFlag.update { true }
                Unit
            }
            4 -> {
                val p = p as String
                val s = target as String
                // The argument is the first String and the receiver the second; the call's result
                // is returned unchanged.
                u_2.A(p, s, false)
            }
            else -> {
                val k = p as IAudioEntity
                val self = IAudioQueueActivity.DEFAULT_POSITION
                (target as IAudioQueueActivity).viewModel.selectAudio(k)
                Unit
            }
        }
}
