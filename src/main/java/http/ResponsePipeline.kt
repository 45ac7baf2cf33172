/*
 * Defines a response pipeline whose phases run in the order Before, State, Monitoring, Engine,
 * Receive, with HttpRequestBuilder as its context type.
 */
package http

import app.core.Pipeline
import phases.PhaseKey

class ResponsePipeline(
    override val developmentMode: Boolean
) : Pipeline<Any, HttpRequestBuilder>(
        before,
        state,
        monitoring,
        engine,
        receive
    )
{
    companion object {
        /**
         * These keys are separate objects from the request pipeline's keys, even where the names
         * match.
         */
        val before = PhaseKey<Any, HttpRequestBuilder>("Before")

        val state = PhaseKey<Any, HttpRequestBuilder>("State")

        val monitoring = PhaseKey<Any, HttpRequestBuilder>("Monitoring")

        val engine = PhaseKey<Any, HttpRequestBuilder>("Engine")

        val receive = PhaseKey<Any, HttpRequestBuilder>("Receive")

    }
}
