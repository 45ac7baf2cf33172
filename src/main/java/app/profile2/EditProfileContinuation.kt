/*
 * Holds the resumable state of ProfileDataSource.editProfile. Every field starts as null or 0 and
 * is set only from outside, except result and resultFlags, which invokeSuspend writes before
 * re-entering that method with this same object.
 */
package app.profile2

import app.rest.RestClient
import Wc.t_2

/**
 * Update profile
 */
@cd.e_2(
    c = "com.example.kmm.data.profile.ProfileDataSource",
    f = "ProfileDataSource.kt",
    l = [
        129,
        167,
        172,
        187,
        190,
        167,
        172
    ],
    m = "editProfile"
)
class EditProfileContinuation(
    private val owner: ProfileDataSource,
    completion: cd.c_2
) : cd.c_2(completion) {

    var client: RestClient? = null
    var value: Any? = null
    var body: Any? = null
    var response: Any? = null
    var session: t_2? = null
    var profile: RestClient? = null
    var name: String? = null

    var result: Any? = null
    var resultFlags: Int = 0

    /**
     * Sets the sign bit of resultFlags and keeps its lower bits. It calls editProfile with nine
     * nulls, and this object goes last.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        resultFlags = resultFlags or Integer.MIN_VALUE
        return owner.editProfile(null, null, null,
            null, null, null,
            null, null, null, this)
    }
}
