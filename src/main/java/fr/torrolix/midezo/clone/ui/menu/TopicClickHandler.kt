/*
 * Opens UniverseActivity for the clicked topic, passing the topic as an intent extra and starting
 * it through Navigator with the keyboard hidden.
 */
package fr.torrolix.midezo.clone.ui.menu

import android.content.Intent
import app.ui3.Navigator
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import kotlin.jvm.internal.j_2

class TopicClickHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : j_2(arity, receiver, owner, name, signature, flags), Function1<TopicEntity, Unit> {
    override fun invoke(topic: TopicEntity) {
        (receiver as MenuFragment).run {
            // The receiver must be a MenuFragment. requireContext throws if the fragment is not
            // attached to a context.
            val context = requireContext()
            Navigator.startActivityHidingKeyboard(
                context,
                Intent(context, UniverseActivity::class.java)
                    .putExtra("SingleTopicFragment.EXTRA_TOPIC", topic),
                false,
            )
        }
    }
}
