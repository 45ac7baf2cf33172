/*
 * Opens the clicked subtopic's topic through the fragment's openTopic. The receiver must be a
 * MenuFragment, otherwise the cast throws ClassCastException.
 */
package fr.torrolix.midezo.clone.ui.menu

import com.midezo.kmm.logic.menu.MenuSectionSubtopic
import kotlin.jvm.internal.j_2

class SubtopicClickHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : j_2(arity, receiver, owner, name, signature, flags), Function1<MenuSectionSubtopic, Unit> {
    override fun invoke(subtopic: MenuSectionSubtopic) {
        (receiver as MenuFragment).openTopic(subtopic.topic)
    }
}
