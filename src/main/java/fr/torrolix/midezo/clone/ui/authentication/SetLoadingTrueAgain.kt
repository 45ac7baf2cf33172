/*
 * Sets loading to true, with the same effect as setLoadingTrue.
 */
package fr.torrolix.midezo.clone.ui.authentication

import kotlinx.coroutines.flow.update

internal fun AuthenticationViewModel.setLoadingTrueAgain() {
    loading.update { true }
}
