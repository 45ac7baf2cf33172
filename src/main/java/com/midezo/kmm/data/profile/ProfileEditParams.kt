/*
 * Holds the profile fields of an edit request, all optional; any field absent from the decoded
 * input becomes null.
 */
package com.midezo.kmm.data.profile

import kotlinx.serialization.Serializable

@Serializable
data class ProfileEditParams (
    val firstname: String? = null,
    val lastname: String? = null,
    val email: String? = null,
    val pseudo: String? = null,
    val address: AddressEditParams? = null,
    val phone: String? = null,
)
