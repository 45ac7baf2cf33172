package notifications

import com.midezo.kmm.logic.user.PushTagEntity

/**
 * What a topic row reports when its switch is turned: the topic and its new state.
 */
typealias ToggleListener = (PushTagEntity, Boolean) -> Unit
