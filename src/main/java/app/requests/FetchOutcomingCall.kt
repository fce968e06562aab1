/*
 * Defers the outgoing-requests fetch until call(), which passes page and selectType to
 * FetchOutcomingRequest.fetch and returns its Single.
 */
package app.requests

import java.util.concurrent.Callable

/**
 * Builds the fetch of one page of outgoing requests when called.
 */
class FetchOutcomingCall(
    val request: FetchOutcomingRequest,
    val page: Int,
    val selectType: String,
    val kind: Int
) : Callable<Any> {
    override fun call(): Any = request.fetch(page, selectType)
}
