/*
 * Reports profile errors. Null emissions are ignored. A session-expired AppException opens a
 * dialog with the session-expired message and the fragment's openSession and openSubscribe. Any
 * other error shows a banner on the fragment's root view.
 */
package fr.torrolix.midezo.clone.ui.menu

import app.errors.AppException
import app.ui3.showError
import app.ui3.showErrorBanner
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.flow.FlowCollector

class ProfileErrorCollector(
    private val fragment: MenuFragment,
) : FlowCollector<Throwable?> {
    override suspend fun emit(error: Throwable?) {
        error?.let {
            when {
                it is AppException && it.type == AppException.AuthErrorType.SESSION_EXPIRED -> showError(
                    fragment.requireContext(),
                    it,
                    null,
                    fragment.getString(R.string.error_session_expired_message),
                    fragment::openSession,
                    fragment::openSubscribe,
                )

                else -> showErrorBanner(fragment.binding.root, it)
            }
        }
    }
}
