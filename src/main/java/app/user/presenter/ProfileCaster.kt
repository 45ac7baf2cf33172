/*
 * Casts untyped data to ProfileEntity, throwing if it is null or another type.
 */
package app.user.presenter

import com.midezo.kmm.logic.user.ProfileEntity

object ProfileCaster : (Any?) -> ProfileEntity{
    override fun invoke(data: Any?): ProfileEntity {
        return data as ProfileEntity
    }
}
