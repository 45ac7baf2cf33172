/*
 * Holds the resumable state of ProfileDataSource.uploadProfilePicture. Every field starts as null
 * or 0 and is set only from outside, except result and resultFlags, which invokeSuspend writes
 * before re-entering that method with this same object.
 */
package app.profile2

import app.rest.RestClient
import Wc.t_2

/**
 * Upload profile picture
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
    m = "uploadProfilePicture"
)
class UploadProfilePictureContinuation(
    private val owner: ProfileDataSource,
    completion: cd.c_2
) : cd.c_2(completion) {

    var client: RestClient? = null
    var value: Any? = null
    var body: java.io.Serializable? = null
    var response: Any? = null
    var session: t_2? = null
    var profile: RestClient? = null
    var pictureUrl: String? = null

    var result: Any? = null
    var resultFlags: Int = 0

    /**
     * Keeps the low bits of resultFlags and sets its sign bit, so 5 becomes Integer.MIN_VALUE + 5.
     * It passes null as the first argument.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        resultFlags = resultFlags or Integer.MIN_VALUE
        return owner.uploadProfilePicture(null, this)
    }
}
