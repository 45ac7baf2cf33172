/*
 * Holds the resumable state of ProfileDataSource.askForDelete. The fields start as null or 0.
 * invokeSuspend re-enters that method with this object as its only argument and returns what the
 * method returns.
 */
package app.profile2

import app.rest.RestClient

/**
 * Ask for delete
 */
@cd.e_2(
    c = "com.example.kmm.data.profile.ProfileDataSource",
    f = "ProfileDataSource.kt",
    l = [
        131,
        169,
        174,
        189,
        192,
        169,
        174
    ],
    m = "askForDelete"
)
class AskForDeleteContinuation(
    private val owner: ProfileDataSource,
    completion: cd.c_2
) : cd.c_2(completion) {

    var client: RestClient? = null
    var value: Any? = null
    var body: Any? = null
    var response: java.io.Serializable? = null
    var profile: RestClient? = null
    var reason: String? = null

    var result: Any? = null
    var resultFlags: Int = 0

    /**
     * Sets the sign bit of resultFlags and keeps its other bits, so 1 becomes Integer.MIN_VALUE +
     * 1. The stored result stays readable afterwards.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        resultFlags = resultFlags or Integer.MIN_VALUE
        return owner.askForDelete(this)
    }
}
