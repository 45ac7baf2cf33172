/*
 * Turns an untyped data result into a profile result by passing its data through ProfileCaster via
 * map.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.user.ProfileEntity

object DataResultMapper : (DataResult<*>) -> DataResult<ProfileEntity> {
    override fun invoke(source: DataResult<*>): DataResult<ProfileEntity> {
        return source.map(ProfileCaster)
    }
}
