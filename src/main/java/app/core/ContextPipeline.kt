/*
 * Abstract coroutine-scoped pipeline holding a fixed context; subclasses define the subject,
 * interception, awaiting the subject and execution.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

internal abstract class ContextPipeline<TSubject: Any, TContext: Any>(
    val context: TContext
) : CoroutineScope {

    abstract public val subject: TSubject


    abstract suspend fun intercept(subject: Any): Any?

    internal abstract suspend fun awaitSubject(): TSubject

    internal abstract suspend fun execute(subject: Any): Any
}
