/*
 * Turns throwables into localized messages and shows them in a dialog or a snackbar.
 * getErrorMessage maps REST error codes, REST failure types and EvdarixError subtypes to string
 * resources, and falls back to a common message. showAsDialog keeps a process-wide list of keys
 * for open error dialogs, so a second dialog for the same REST error code or failure type is not
 * shown. The key is removed when that dialog is confirmed or dismissed. EvdarixError keys are
 * recorded and removed in the same way, but they are not checked before a dialog is shown.
 */
package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.view.View
import com.midezo.kmm.exception.KnownRestException
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.logic.pdf.EvdarixError
import fr.torrolix.midezo.clone.ui.component.dialog.DefaultDialog
import fr.torrolix.midezo.clone.ui.shared.snackbar.SnackbarBuilder
import fr.priralin.kmm.core.rest.exception.UnknownRestException

object ErrorUtils {
    /**
     * Keys of errors whose dialog is open: the error code name, the exception type name or the
     * EvdarixError class name. A key is added only after the check in showAsDialog, so each is
     * held at most once.
     */
    private val shownErrors = ArrayList<String>()

    /**
     * Each nested when covers every enum value, so adding a new error code or failure type stops
     * compilation until it is given a message.
     */
    fun getErrorMessage(context: Context, throwable: Throwable): String {
        return when (throwable) {
            is KnownRestException -> when (throwable.errorCode) {
                KnownRestException.ErrorCode.ACCESS_DENIED -> context.getString(R.string.error_access_denied)
                KnownRestException.ErrorCode.WRONG_CREDENTIALS -> context.getString(R.string.error_wrong_credentials)
                KnownRestException.ErrorCode.UNKNOWN_USER -> context.getString(R.string.error_unknown_user)
                // All token and session failures share a single message.
                KnownRestException.ErrorCode.INVALID_TOKEN,
                KnownRestException.ErrorCode.INVALID_REFRESH_TOKEN,
                KnownRestException.ErrorCode.TOKEN_EXPIRED,
                KnownRestException.ErrorCode.SESSION_EXPIRED,
                KnownRestException.ErrorCode.ACCESS_UNAUTHORIZED,
                KnownRestException.ErrorCode.REFRESH_TOKEN_DELETED -> context.getString(R.string.error_invalid_token)

                KnownRestException.ErrorCode.RULE_ERROR -> context.getString(R.string.error_rule_error)
                KnownRestException.ErrorCode.INVALID_SIGNUP -> context.getString(R.string.error_invalid_signup)
                KnownRestException.ErrorCode.PASSWORD_ALREADY_USED -> context.getString(R.string.error_password_already_used)
                KnownRestException.ErrorCode.PASSWORD_LEAKED -> context.getString(R.string.error_password_leaked)
                KnownRestException.ErrorCode.PASSWORD_NOT_STRONG_ENOUGH -> context.getString(R.string.error_password_too_weak)
                KnownRestException.ErrorCode.TOO_MANY_ATTEMPTS -> context.getString(R.string.error_too_many_attempts)
                KnownRestException.ErrorCode.VERIFICATION_REQUIRED -> context.getString(R.string.error_verification_required)
                // The server's display message is used only when it is non-blank. For example,
                // null or "  " falls back to the generic server string.
                KnownRestException.ErrorCode.UNKNOWN -> throwable.displayMessage?.takeIf { it.isNotBlank() }
                    ?: context.getString(R.string.error_server_unknown)
            }

            is UnknownRestException -> context.getString(
                when (throwable.type) {
                    UnknownRestException.Type.NETWORK -> R.string.error_network
                    UnknownRestException.Type.SERVER -> R.string.error_server_unknown
                    UnknownRestException.Type.TIMEOUT -> R.string.error_timeout
                    // Serialization failures show the same text as server errors.
                    UnknownRestException.Type.SERIALIZATION -> R.string.error_server_unknown
                }
            )

            is EvdarixError -> context.getString(
                when (throwable) {
                    is EvdarixError.CorruptedPdf -> R.string.error_corrupted_pdf
                    is EvdarixError.Unknown -> R.string.error_evdarix_unknown
                }
            )

            else -> context.getString(R.string.error_common_message)
        }
    }

    /**
     * ArrayList.remove drops only the first matching key and does nothing when the key is absent.
     * Throwables that are not one of the three handled types are ignored.
     */
    fun removeShownError(throwable: Throwable) {
        when (throwable) {
            is KnownRestException -> {
                shownErrors.remove(throwable.errorCode.name)
            }

            is UnknownRestException -> {
                shownErrors.remove(throwable.type.name)
            }

            is EvdarixError -> {
                shownErrors.remove(throwable::class.java.simpleName)
            }
        }
    }

    /**
     * Shows a warning snackbar with a fixed placeholder message.
     */
    fun notYetImplemented(view: View) {
        SnackbarBuilder(view)
            .asWarning()
            .withMessage("TODO: Not yet implemented")
            .show()
    }

    fun showAsDialog(
        context: Context,
        throwable: Throwable,
        title: String? = null,
        messageOverride: Map<(Throwable) -> Boolean, String> = emptyMap(),
        buttonLabel: String? = null,
        onDismiss: (() -> Unit)? = null,
        onValidate: (() -> Unit)? = null,
    ) {
        // Only REST exceptions are checked against the open keys, so every other throwable always
        // gets a dialog.
        val alreadyShown = when (throwable) {
            is KnownRestException -> shownErrors.contains(throwable.errorCode.name)
            is UnknownRestException -> shownErrors.contains(throwable.type.name)
            else -> false
        }
        if (alreadyShown) {
            return
        }

        // The key is recorded before the dialog is built. A call with the same key that arrives
        // while this dialog is open returns early at the check above.
        when (throwable) {
            is KnownRestException -> shownErrors.add(throwable.errorCode.name)
            is UnknownRestException -> shownErrors.add(throwable.type.name)
            is EvdarixError -> shownErrors.add(throwable::class.java.simpleName)
        }

        DefaultDialog.Builder(context)
            .setTitle(title ?: context.getString(R.string.error_common_title))
            .setPositiveButton(buttonLabel ?: context.getString(android.R.string.ok)) {
                // The key is cleared before the caller's callback runs, so the callback may show
                // the same error again.
                removeShownError(throwable)
                onValidate?.invoke()
            }
            .onDismiss {
                // Dismissal clears the key as well. If both this handler and the button handler
                // run, the second removal finds nothing and does nothing.
                removeShownError(throwable)
                onDismiss?.invoke()
            }
            .setMessage(
                messageOverride.entries.firstOrNull { entry -> entry.key(throwable) }?.value
                    ?: getErrorMessage(context, throwable)
            )
            .show()
    }

    /**
     * Snackbars are not tracked in the open-error list, so repeated calls each show a new one
     * anchored at the top.
     */
    fun showAsSnackbar(
        view: View,
        throwable: Throwable
    ) {
        SnackbarBuilder(view)
            .asError()
            .anchorTop()
            .withMessage(getErrorMessage(view.context, throwable))
            .show()
    }
}
