/*
 * Turns throwables into localized messages and shows them either as a modal error dialog or as a
 * top error snackbar. getErrorMessage is the mapping both display paths use, and showError may
 * replace its result with a message the caller supplies. showError records a key for each dialog
 * it opens in shownErrors and skips further dialogs for a REST error whose key is already there.
 * forgetShownError removes that key so the same error can open a dialog again.
 */
package app.ui3

import android.content.Context
import android.view.Gravity
import android.view.View
import com.midezo.kmm.exception.KnownRestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import app.reader.pdf.EvdarixException
import app.snackbar.SnackbarBuilder
import fr.torrolix.midezo.clone.R
import dialog.DialogBuilder

/**
 * Keys of errors whose dialog is showing: KnownRestException error code name, UnknownRestException type name or
 * EvdarixException simple class name. All share one list, so equal names from different classes
 * block each other.
 */
val shownErrors = ArrayList<String>()

/**
 * Picks the message first by exception kind and then by its code or type; any throwable outside
 * the three handled kinds gets the server-not-reachable text.
 */
fun getErrorMessage(context: Context, e: Throwable): String {
    return when (e) {
        is KnownRestException -> {
            // This when is used as a value, so it must name every error code; a code added to the
            // enum needs a branch here before the file compiles.
            when (e.errorCode) {
                KnownRestException.ErrorCode.ACCESS_DENIED -> context.getString(R.string.error_access_denied)
                KnownRestException.ErrorCode.WRONG_CREDENTIALS -> context.getString(R.string.error_wrong_credentials)
                KnownRestException.ErrorCode.UNKNOWN_USER -> context.getString(R.string.error_unknown_user)
                // All six token and session codes share one message.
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
                // Uses the server's own message unless it is null or blank.
                KnownRestException.ErrorCode.UNKNOWN -> e.message?.takeIf { !it.isBlank() } ?: context.getString(R.string.error_generic)
            }
        }
        is UnknownRestException -> {
            when (e.type) {
                UnknownRestException.Type.NETWORK -> context.getString(R.string.error_network)
                // Server, serialization and unknown failures share the generic text; only network
                // and timeout get their own messages.
                UnknownRestException.Type.SERVER,
                UnknownRestException.Type.SERIALIZATION,
                UnknownRestException.Type.UNKNOWN -> context.getString(R.string.error_generic)
                UnknownRestException.Type.TIMEOUT -> context.getString(R.string.error_timeout)
            }
        }
        is EvdarixException -> when (e) {
            is EvdarixException.ServiceUnavailableException -> context.getString(R.string.error_service_unavailable)
            is EvdarixException.ServiceTimeoutException -> context.getString(R.string.error_timeout)
        }
        else -> context.getString(R.string.error_server_not_reachable)
    }
}

/**
 * Removes one stored key for the throwable, built the same way showError builds it; an absent key
 * or a throwable of another kind leaves the list unchanged.
 */
fun forgetShownError(e: Throwable) {
    if (e is KnownRestException) {
        shownErrors.remove(e.errorCode.name)
    } else if (e is UnknownRestException) {
        shownErrors.remove(e.type.name)
    } else if (e is EvdarixException) {
        shownErrors.remove(e.javaClass.simpleName)
    }
}

/**
 * Opens at most one dialog per KnownRestException code or UnknownRestException type until forgetShownError
 * is called. Other throwables always open one.
 */
fun showError(context: Context, throwable: Throwable, messageOverride: Map<(Throwable) -> Boolean, String>? = emptyMap(), positiveLabel: String? = null, onDone: (() -> Unit)? = null, onOk: (() -> Unit)? = null) {
    // Example: a second KnownRestException with TOKEN_EXPIRED, arriving while the first is still
    // recorded, gives false, so no dialog opens and neither onOk nor onDone runs for it.
    val shouldShow = when {
        throwable is KnownRestException -> !shownErrors.contains(throwable.errorCode.name)
        throwable is UnknownRestException -> !shownErrors.contains(throwable.type.name)
        else -> true
    }

    if (shouldShow) {
        // The key is stored before the dialog opens, so a call that arrives while the dialog is
        // showing is already blocked.
        when (throwable) {
            is KnownRestException -> shownErrors.add(throwable.errorCode.name)
            is UnknownRestException -> shownErrors.add(throwable.type.name)
            is EvdarixException -> shownErrors.add(throwable.javaClass.simpleName)
        }
        DialogBuilder(context).apply {
            title = context.getString(R.string.error_uppercase)
            // A null positiveLabel falls back to the platform's OK text.
            positiveButton = Pair(positiveLabel ?: context.getString(android.R.string.ok), OkClickListener(throwable, onOk))
            onDismissListener = ErrorDialogClickListener(throwable, onDone)
            // The first map entry whose predicate accepts the throwable supplies the text, in the
            // map's iteration order; a null map or no match uses getErrorMessage.
            message = messageOverride?.firstNotNullOfOrNull { it.takeIf { (k, _) -> k(throwable) }?.value } ?: getErrorMessage(context, throwable)
            show()
        }
    }
}

/**
 * Shows the same mapped message as a snackbar at the top of the view, with no check against
 * shownErrors, so repeated errors always appear.
 */
fun showErrorBanner(view: View, throwable: Throwable) {
    SnackbarBuilder(view).apply {
        type = SnackbarBuilder.SnackbarType.ERROR
        gravity = Gravity.TOP
        message = getErrorMessage(view.context, throwable)
        show()
    }
}
