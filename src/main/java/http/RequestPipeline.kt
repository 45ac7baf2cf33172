/*
 * Defines a request pipeline over HttpRequestBuilder with five named phases, handed to Pipeline in
 * the order Before, State, Transform, Render, Send.
 */
package http

import app.core.Pipeline
import phases.PhaseKey

class RequestPipeline(
    override val developmentMode: Boolean
) : Pipeline<Any, HttpRequestBuilder>(
    before,
    state,
    transform,
    render,
    send
) {
    companion object {
        val before = PhaseKey<Any, HttpRequestBuilder>("Before")

        val state = PhaseKey<Any, HttpRequestBuilder>("State")

        val transform = PhaseKey<Any, HttpRequestBuilder>("Transform")

        val render = PhaseKey<Any, HttpRequestBuilder>("Render")

        val send = PhaseKey<Any, HttpRequestBuilder>("Send")
    }
}
