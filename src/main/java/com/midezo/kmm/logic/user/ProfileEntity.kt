/*
 * Holds a user profile decoded from serialized data, where only id is required, and derives its
 * access checks from the optional subscription's flags, so a missing subscription denies all
 * access.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.media.PictureEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class ProfileEntity(
    @SerialName("id") val id: String,
    @SerialName("firstname") val firstname: String? = null,
    @SerialName("lastname") val lastname: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("pseudo") val pseudo: String? = null,
    @SerialName("picture") val picture: PictureEntity? = null,
    @SerialName("address") val address: AddressEntity? = null,
    @SerialName("phone") val phone: String? = null,
    @SerialName("subscription") val subscription: SubscriptionEntity? = null,
) : SerializableType {
    /**
     * Function form of the property below; both return the same value.
     */
    fun hasActiveSubscription() = hasActiveSubscription

    /**
     * True only when a subscription exists and its content flag is true; the expiration is not
     * read here.
     */
    val hasActiveSubscription: Boolean
        get() = subscription?.content == true

    /** Games need a subscription that includes them. */
    fun canAccessGames(): Boolean = subscription?.games == true

    /** The kiosk needs an active subscription that includes it. */
    fun canAccessKiosk(): Boolean = hasActiveSubscription() && subscription?.kiosk == true
}
