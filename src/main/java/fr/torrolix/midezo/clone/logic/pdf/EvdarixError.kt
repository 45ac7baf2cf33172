/*
 * Reader failure types that keep the original cause; as Error subclasses, catch (Exception) blocks
 * miss them.
 */
package fr.torrolix.midezo.clone.logic.pdf

sealed class EvdarixError(override val message: String?, override val cause: Throwable?) : Error() {
    class CorruptedPdf(cause: Throwable?) : EvdarixError("Corrupted PDF", cause)
    class Unknown(cause: Throwable?) : EvdarixError("Evdarix unknown error", cause)
}
