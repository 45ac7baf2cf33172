/*
 * Sets the view model's loading state flow to true.
 */
package fr.torrolix.midezo.clone.ui.authentication

import kotlinx.coroutines.flow.update

internal fun AuthenticationViewModel.setLoadingTrue() {
    loading.update { true }
}
