package app.callbacks2

import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [FentenoPlanActivity.finishAndOpenMain].
 */
class PlanScreenFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    /**
     * Receiver must be a FentenoPlanActivity or the cast throws. The call always yields Unit.
     */
    override fun invoke(): Any? {
        with(receiver as FentenoPlanActivity) {
            finishAndOpenMain()
        }
        return Unit
    }
}
