package app.ui3

import android.content.Context
import android.view.Gravity
import android.view.View
import app.connection.NetworkException
import app.errors.AppException
import app.reader.pdf.EvdarixException
import app.snackbar.SnackbarBuilder
import fr.torrolix.midezo.clone.R
import dialog.DialogBuilder

/**
 * Keys of errors whose dialog is showing: AppException type name, NetworkException kind name or
 * EvdarixException simple class name. All share one list, so equal names from different classes
 * block each other.
 */
val shownErrors = ArrayList<String>()

/**
 * The enum and sealed-class `when`s have no else, so every new type, kind or subclass needs its
 * own branch here. Any other throwable gets the server-not-reachable text.
 */
fun getErrorMessage(context: Context, e: Throwable): String {
    return when (e) {
        is AppException -> {
            when (e.type) {
                AppException.Type.WIFI_NOT_CONNECTED -> context.getString(R.string.error_wifi_not_connected)
                AppException.Type.WIFIFM_DEVICE_MODEL_UNSUPPORTED -> context.getString(R.string.error_wifi_device_model_unsupported)
                AppException.Type.WIFIFM_DEVICE_SW_IS_NOT_COMPATIBLE -> context.getString(R.string.error_wifi_rolling_sw_version)
                // These card, server and Ingenico failures all show the same stake-account
                // message.
                AppException.Type.CARD_ACCOUNT_NOT_SET,
                AppException.Type.CARD_ACCOUNT_NOT_FOUND,
                AppException.Type.TRANSACTION_ACCESS_DENIED,
                AppException.Type.SERVER_ERROR,
                AppException.Type.INGENICO_CONNECTION_FAILED,
                AppException.Type.INGENICO_CONNECTION_WRONG_INPUT -> context.getString(R.string.error_card_stake_account_not_set)
                AppException.Type.INGENICO_CONNECTION_PAYMENT_ERROR -> context.getString(R.string.error_payment_failed)
                AppException.Type.TRANSACTION_REFUND_ACCESS_DENIED -> context.getString(R.string.error_refund_access_denied)
                AppException.Type.CARD_MISSING_FEATURE_SUBS_INFO -> context.getString(R.string.error_card_missing_subscription_info)
                AppException.Type.CARD_INACTIVE -> context.getString(R.string.smart_card_payments_not_available)
                AppException.Type.CARD_FAILED -> context.getString(R.string.error_report_card_to_support)
                AppException.Type.CARD_KEY_EXPIRED -> context.getString(R.string.seal_key_expired)
                AppException.Type.CARD_KEY_INVALID -> context.getString(R.string.error_invalid_seal_key)
                // Uses the exception's own detail unless it is null or blank.
                AppException.Type.CARD_WRONG -> e.detail?.takeIf { !it.isBlank() } ?: context.getString(R.string.error_generic)
            }
        }
        is NetworkException -> {
            when (e.kind) {
                NetworkException.Kind.NETWORK -> context.getString(R.string.error_network)
                NetworkException.Kind.SERVER,
                NetworkException.Kind.SERVER_TIMEOUT -> context.getString(R.string.error_generic)
                NetworkException.Kind.NOT_CONNECTED -> context.getString(R.string.error_network_not_connected)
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
 * Removes the key so that the next showError for the same type, kind or class opens a dialog
 * again.
 */
fun forgetShownError(e: Throwable) {
    if (e is AppException) {
        shownErrors.remove(e.type.name)
    } else if (e is NetworkException) {
        shownErrors.remove(e.kind.name)
    } else if (e is EvdarixException) {
        shownErrors.remove(e.javaClass.simpleName)
    }
}

/**
 * Opens at most one dialog per AppException type or NetworkException kind until forgetShownError
 * is called. Other throwables always open one.
 */
fun showError(context: Context, throwable: Throwable, messageOverride: Map<(Throwable) -> Boolean, String>? = emptyMap(), positiveLabel: String? = null, onDone: (() -> Unit)? = null, onOk: (() -> Unit)? = null) {
    val shouldShow = when {
        throwable is AppException -> !shownErrors.contains(throwable.type.name)
        throwable is NetworkException -> !shownErrors.contains(throwable.kind.name)
        else -> true
    }

    if (shouldShow) {
        // The key is recorded before the dialog opens, so a repeat arriving while it is visible is
        // suppressed.
        when (throwable) {
            is AppException -> shownErrors.add(throwable.type.name)
            is NetworkException -> shownErrors.add(throwable.kind.name)
            is EvdarixException -> shownErrors.add(throwable.javaClass.simpleName)
        }
        DialogBuilder(context).apply {
            title = context.getString(R.string.error_uppercase)
            positiveButton = Pair(positiveLabel ?: context.getString(android.R.string.ok), OkClickListener(throwable, onOk))
            onDismissListener = ErrorDialogClickListener(throwable, onDone)
            // Predicates are tried in the map's iteration order; the first match wins, otherwise
            // the default message is used.
            message = messageOverride?.firstNotNullOfOrNull { it.takeIf { (k, _) -> k(throwable) }?.value } ?: getErrorMessage(context, throwable)
            show()
        }
    }
}

/**
 * Banners skip shownErrors, so repeated failures each show one.
 */
fun showErrorBanner(view: View, throwable: Throwable) {
    SnackbarBuilder(view).apply {
        type = SnackbarBuilder.SnackbarType.ERROR
        gravity = Gravity.TOP
        message = getErrorMessage(view.context, throwable)
        show()
    }
}
