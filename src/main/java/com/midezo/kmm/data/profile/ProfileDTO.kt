package com.midezo.kmm.data.profile

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.user.AddressEntity
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.user.SubscriptionEntity
import app.errors.DataException
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank
import app.time.serial.InstantParser
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys still deserialize; required values are checked only
 * in get().
 */
@Serializable
data class ProfileDTO(
    val id: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val email: String? = null,
    val pseudo: String? = null,
    val picture: PictureDTO? = null,
    val address: AddressDTO? = null,
    val phone: String? = null,
    val subscription: SubscriptionDTO? = null
) : Provider<ProfileEntity> {

    /**
     * Only the id is required: when nullIfBlank gives null it throws DataException and the whole
     * profile fails, unlike the nested parts below.
     */
    override fun get(): ProfileEntity {
        return ProfileEntity(
            id = id.nullIfBlank() ?: throw DataException(this, "missing id"),
            firstname = firstname.nullIfBlank(),
            lastname = lastname.nullIfBlank(),
            email = email.nullIfBlank(),
            pseudo = pseudo.nullIfBlank(),
            // Nested parts that fail to convert are logged and left out instead of failing the whole profile
            picture = picture?.let {
                try {
                    it.get()
                } catch (e: Throwable) {
                    // Throwable is caught, so any failure from the nested get() drops that part,
                    // not only DataException.
                    SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
                    null
                }
            },
            address = address?.let {
                try {
                    it.get()
                } catch (e: Throwable) {
                    SharedLogger.warn("Fail to parse ${AddressEntity::class.simpleName} (skipped)", e)
                    null
                }
            },
            phone = phone.nullIfBlank(),
            subscription = subscription?.let {
                try {
                    it.get()
                } catch (e: Throwable) {
                    SharedLogger.warn("Fail to parse ${SubscriptionEntity::class.simpleName} (skipped)", e)
                    null
                }
            }
        )
    }

    @Serializable
    data class AddressDTO(
        val address: String? = null,
        val complement: String? = null,
        val zipcode: String? = null,
        val city: String? = null
    ) : Provider<AddressEntity> {
        /**
         * Address, zip code and city are required and complement is optional; a throw here drops
         * the address from the profile.
         */
        override fun get(): AddressEntity {
            return AddressEntity(
                address = address.nullIfBlank() ?: throw DataException(this, "missing address"),
                complement = complement.nullIfBlank(),
                zipcode = zipcode.nullIfBlank() ?: throw DataException(this, "missing zip code"),
                city = city.nullIfBlank() ?: throw DataException(this, "missing city")
            )
        }
    }

    @Serializable
    data class SubscriptionDTO(
        val expiration: String? = null,
        val label: String? = null,
        val content: Boolean? = null,
        val pdf: Boolean? = null,
        val games: Boolean? = null
    ) : Provider<SubscriptionEntity> {
        /**
         * A missing expiration or label drops the subscription from the profile, while absent
         * feature flags count as false.
         */
        override fun get(): SubscriptionEntity {
            return SubscriptionEntity(
                expiration = expiration.nullIfBlank()?.let { InstantParser.parseInstant(it) } ?: throw DataException(this, "missing expiration date"),
                label = label.nullIfBlank() ?: throw DataException(this, "missing label"),
                content = content ?: false,
                kiosk = pdf ?: false,
                games = games ?: false,
            )
        }
    }
}
