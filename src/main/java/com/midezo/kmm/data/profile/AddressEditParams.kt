/*
 * Serializable postal address payload; only complement may be omitted, defaulting to null.
 */
package com.midezo.kmm.data.profile

import kotlinx.serialization.Serializable

@Serializable
data class AddressEditParams(
    val address: String,
    val complement: String? = null,
    val zipcode: String,
    val city: String,
)
