/*
 * Sets the view model's loading state flow to false.
 */
package fr.torrolix.midezo.clone.ui.authentication

import kotlinx.coroutines.flow.update

internal fun AuthenticationViewModel.setLoadingFalse() {
    loading.update { false }
}
