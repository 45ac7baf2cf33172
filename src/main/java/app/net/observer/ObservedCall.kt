/*
 * A call subclass that adds nothing beyond the given client.
 */
package app.net.observer

import client.call.HttpClient
import http.HttpClientCall

internal class ObservedCall (
    senderClient: HttpClient,
) : HttpClientCall(senderClient)
