package app.view

import android.view.View

/**
 * One-shot : au premier attachement, se désinscrit, appelle requestApplyInsets() puis exécute l'action.
 */
internal class OneShotAttachListener(
    private val action: (() -> Unit)?
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removing itself first means later attachments never request insets or run the action
        // again.
        view.removeOnAttachStateChangeListener(this)
        view.requestApplyInsets()
        action?.invoke()
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}
